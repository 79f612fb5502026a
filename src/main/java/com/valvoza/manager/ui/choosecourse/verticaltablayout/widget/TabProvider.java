/*
 * Declares how a tab view is supplied and carries the tab settings an adapter hands out. Tab is
 * immutable and can be made only through its Builder, which keeps a default for each field that is
 * not set. Icon and Badge hold no data.
 */
package com.valvoza.manager.ui.choosecourse.verticaltablayout.widget;

/** What a tab shows: its view, and the icon, badge and title settings an adapter hands out. */
public interface TabProvider {
    TabView getTabView();

    class Icon {
    }

    class Badge {
    }

    class Tab {
        public final String title;
        public final int titleSize;
        public final int colorSelected;
        public final int colorNormal;

        /**
         * Copies each builder field, so changing the builder later does not alter a Tab that is
         * already built.
         */
        private Tab(Builder builder) {
            title = builder.title;
            titleSize = builder.titleSize;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public static class Builder {
            private String title = "";
            /**
             * The size is in sp; VerticalTabLayout applies titleSize with COMPLEX_UNIT_SP.
             */
            private int titleSize = 16;
            /**
             * Colors are ARGB ints: opaque black when selected and opaque grey otherwise, unless
             * setTitleColors replaces both.
             */
            private int colorSelected = 0xFF000000;
            private int colorNormal = 0xFF999999;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setTitleSize(int sp) {
                titleSize = sp;
                return this;
            }

            public Builder setTitleColors(int selected, int normal) {
                colorSelected = selected;
                colorNormal = normal;
                return this;
            }

            public Tab build() {
                return new Tab(this);
            }
        }
    }
}
