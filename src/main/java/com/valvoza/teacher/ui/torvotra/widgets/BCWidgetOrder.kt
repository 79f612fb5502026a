package com.valvoza.teacher.ui.torvotra.widgets

/** Stacking order of the panel's widgets: later ones lie above earlier ones. */
enum class BCWidgetOrder { DEFAULT, RANDOM_PICK, REWARD_RANKING, CHOICE_QUESTION }
