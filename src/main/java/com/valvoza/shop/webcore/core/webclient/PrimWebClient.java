/*
 * Holds options for building a web client; ValvoZaWeb passes a fresh Builder, so there its
 * error-page controller stays null.
 */
package com.valvoza.shop.webcore.core.webclient;

import com.valvoza.shop.webcore.core.uicontroller.AbsWebUIController;

/**
 * 网页客户端的构建参数
 */
public class PrimWebClient {
    public static class Builder {
        public AbsWebUIController absWebUIController;

        public Builder setAbsWebUIController(AbsWebUIController controller) {
            absWebUIController = controller;
            return this;
        }
    }
}
