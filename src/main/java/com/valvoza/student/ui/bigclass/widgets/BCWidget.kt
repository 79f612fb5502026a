package com.valvoza.student.ui.bigclass.widgets

/** The panel's widgets are the big-class base widgets. */
typealias BCWidget = app.live.message2.BigClassBaseWidget

/** Stacking order of the panel's widgets: later ones lie above earlier ones. */
enum class BCWidgetOrder { DEFAULT, SIGN, RANDOM_PICK, REWARD_RANKING, CHOICE_QUESTION }
