package com.valvoza.base.ui.base

open class BasePresenter : BaseViewModel()
