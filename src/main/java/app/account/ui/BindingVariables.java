package app.account.ui;

/**
 * 绑定变量
 */
public class BindingVariables {

    // 全部
    public static final int ALL = 0;

}
