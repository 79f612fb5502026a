package app.core.merchant.ui.purchase;

/** What the data binding compiler generates for the purchase module: the variable ids (only _all is read). */
public class BR {
  public static final int _all = 0;
}
