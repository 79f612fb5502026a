/*
 * An empty final class with no fields or methods, so it carries no behavior.
 */
package app.shop.create.form;

public final class ShopActivityPolicySwitchMap {
}
