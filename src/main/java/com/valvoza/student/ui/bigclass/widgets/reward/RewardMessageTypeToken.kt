package com.valvoza.student.ui.bigclass.widgets.reward

import app.bigclass.reward.RewardMessage
import com.google.gson.reflect.TypeToken

// TypeToken that keeps the RewardMessage type for Gson.
class RewardMessageTypeToken : TypeToken<RewardMessage>()
