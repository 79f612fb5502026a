/*
 * Models the rows of a grouped purchase list built on the linkage library's BaseGroupedItem. A
 * ServiceItem is either a header row holding only a title or a content row wrapping one
 * ServiceGroup, and each row also stores an int type. A ServiceGroup holds a list of ServiceOption
 * terms, some display state and flags fixed at construction. Options are told apart by type, which
 * the code treats as a month count of 12 or 24. Selection lives in each option's selected flag, so
 * the select and reset methods rewrite those flags across the whole list, and the getters scan it
 * in order and return the first match or null.
 */
package com.valvoza.merchant.ui.purchase.model;

import com.kunminx.linkage.bean.BaseGroupedItem;

import java.util.List;

public class ServiceItem extends BaseGroupedItem<ServiceItem.ServiceGroup> {

    /**
     * Public, static and not final, so one assignment changes the value that every caller reads.
     */
    public static String defaultImageUrl =
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1563453964270&"
                    + "di=a6ef872c6f9667dcc87eed5f5278a906&imgtype=0&src=http%3A%2F%2Fhbimg.b0"
                    + ".upaiyun.com%2Ff4c0ec89ec71d12f03df9405c6e2f0c9c7705fa54d876-gyKDrK_fw658";
    /**
     * Row kind given by the caller; both constructors store it as given, with no range check.
     */
    public int type;

    /**
     * Builds a content row: the base class receives the group as the row's data, and the row is
     * not a header.
     */
    public ServiceItem(int type, ServiceGroup data) {
        super(data);
        this.type = type;
    }

    /**
     * Builds a header row: the true flag marks it as a header and the string becomes its header
     * text, with no ServiceGroup attached.
     */
    public ServiceItem(int type, String header) {
        super(true, header);
        this.type = type;
    }

    /**
     * One purchasable term of a group. Its type also serves as the term length in months. The
     * price field is a boxed Double that stays null unless it is set after construction.
     */
    public static class ServiceOption {
        public String name;
        public int type;
        public Double price;
        public boolean selected;
        public String description;

        public ServiceOption(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Same as the two-argument form but lets the caller preselect the option; the other form
         * leaves selected false.
         */
        public ServiceOption(String name, int type, boolean selected) {
            this.name = name;
            this.type = type;
            this.selected = selected;
        }

        /** The term in months: the option's type (12 or 24). */
        public int getMonths() {
            return type;
        }
    }

    /**
     * The title and group strings go to the base ItemInfo. The options list must be non-null
     * before any finder or select method runs, because each of them calls options.size().
     */
    public static class ServiceGroup extends BaseGroupedItem.ItemInfo {
        public List<ServiceOption> options;
        public String summary;

        public boolean expanded;
        public boolean enabled = true;
        public boolean multiSelect;
        public boolean required;
        public boolean visible;
        public boolean editable;
        public int index;
        public Object payload;

        public ServiceGroup(int index, boolean multiSelect, Object payload, String header,
                            String summary, List<ServiceOption> options, String group,
                            boolean required, boolean visible, boolean editable) {
            super(header, group);
            this.multiSelect = multiSelect;
            this.required = required;
            this.visible = visible;
            this.editable = editable;
            this.index = index;
            this.payload = payload;
            this.summary = summary;
            this.options = options;
        }

        /** The group's name: its header. */
        public String getName() {
            return getTitle();
        }

        /** The plan in the cart: the selected option. */
        public ServiceOption getPlan() {
            return getSelectedOption();
        }

        /**
         * The default is the first option of type 12, or null when the group has none.
         */
        public ServiceOption getDefaultOption() {
            return findOptionOfType12();
        }

        /**
         * Scans in list order, so if two options have type 12 the earlier one wins.
         */
        public ServiceOption findOptionOfType12() {
            for (int i = 0; i < options.size(); i++) {
                ServiceOption option = options.get(i);
                if (option.type == 12) {
                    return option;
                }
            }
            return null;
        }

        /**
         * Returns only the first selected option, so extra picks in a multi-select group are not
         * returned; null means nothing is selected.
         */
        public ServiceOption getSelectedOption() {
            for (int i = 0; i < options.size(); i++) {
                ServiceOption option = options.get(i);
                if (option.selected) {
                    return option;
                }
            }
            return null;
        }

        public ServiceOption findOptionOfType24() {
            for (int i = 0; i < options.size(); i++) {
                ServiceOption option = options.get(i);
                if (option.type == 24) {
                    return option;
                }
            }
            return null;
        }

        /**
         * Scans the list twice through getSelectedOption; returns false when nothing is selected.
         */
        public boolean hasSelectedType12() {
            return getSelectedOption() != null && getSelectedOption().type == 12;
        }

        public boolean hasSelectedType24() {
            return getSelectedOption() != null && getSelectedOption().type == 24;
        }

        /**
         * Collapses the group, re-enables it and reselects the 12-month term; if no option has
         * type 12, every option ends up deselected.
         */
        public void reset() {
            expanded = false;
            enabled = true;
            selectType12();
        }

        /**
         * Rewrites every flag, so earlier picks are cleared. For types [12, 24] the flags become
         * [true, false]. Two options of type 12 would both be selected, even when multiSelect is
         * false.
         */
        public void selectType12() {
            for (int i = 0; i < options.size(); i++) {
                ServiceOption option = options.get(i);
                option.selected = option.type == 12;
            }
        }

        /**
         * Mirror of selectType12 for the 24-month term: for types [12, 24] the flags become
         * [false, true].
         */
        public void selectType24() {
            for (int i = 0; i < options.size(); i++) {
                ServiceOption option = options.get(i);
                option.selected = option.type == 24;
            }
        }
    }
}
