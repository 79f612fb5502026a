package com.valvoza.app.ui.common.api.service

interface AnalyticsTracker
