package com.valvoza.base.net

typealias ApiFactory = app.net.ServiceFactory
