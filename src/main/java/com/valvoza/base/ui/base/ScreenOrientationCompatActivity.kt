package com.valvoza.base.ui.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The root of the app's activities.
 */
abstract class ScreenOrientationCompatActivity : AppCompatActivity()
