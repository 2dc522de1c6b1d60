/*
 * Base view for one form field, built from a JSON description. The constructor reads label,
 * placeholder, tip, name, default value, type, regexp and a readonly flag, then stacks a label, an
 * empty RelativeLayout input container and an optional tip vertically. Subclasses call this
 * constructor first, then put their own input view into inputContainer and supply getValue,
 * isValid and isSelectable. The protected label helpers restyle the label only when a label view
 * was created.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 输入字段描述信息对象基类。
 */
public abstract class FormItemView extends LinearLayout {

    /**
     * 保存用户输入数据时的key值
     */
    private String name = null;

    /**
     * 默认的字段值
     */
    private String value = null;

    /**
     * 字段类型，为"string"时不显示字段名和提示信息
     */
    private String type = null;

    /**
     * 字段名
     */
    private String label = null;

    /**
     * 输入值的提示信息
     */
    private String tip = null;

    /**
     * 输入框中显示的灰色的提示文字
     */
    private String placeholder = null;

    /**
     * 字段合法检查的正则
     */
    protected String regexp;

    /**
     * 区别只读信息（比如交易金额）和普通监制（比如用户名）
     */
    protected boolean readOnly = false;

    /**
     * 应用信息
     */
    protected Context context = null;

    /**
     * label字段提示颜色
     */
    protected int labelColor = Color.BLACK;

    /**
     * tip字段提示颜色
     */
    protected int tipColor = Color.GRAY;

    /**
     * 字段名称显示控件
     */
    private TextView labelView = null;

    /**
     * 每个字段中输入区域,input+spinner
     */
    protected RelativeLayout inputContainer = null;

    /**
     * 数据的初始化。
     * @param context
     * @param data
     */
    public FormItemView(Context context, JSONObject data) {
        super(context);

        // Field initializers have already run by this point, because they execute right after
        // super(context), so these lines set the same defaults again.
        readOnly = false;
        regexp = null;
        labelView = null;
        inputContainer = null;
        this.context = context;

        this.label = JsonUtils.getString(data, "label");
        this.placeholder = JsonUtils.getString(data, "placeholder");
        this.tip = JsonUtils.getString(data, "tip");
        this.name = JsonUtils.getString(data, "name");
        this.value = JsonUtils.getString(data, "value");
        this.type = JsonUtils.getString(data, "type");
        regexp = JsonUtils.getString(data, "regexp");

        // Only the text "true", in any letter case, makes the field read-only, and any other text
        // leaves readOnly false.
        String readOnlyText = JsonUtils.getString(data, "readonly");
        if (null != readOnlyText && readOnlyText.equalsIgnoreCase("true")) {
            this.readOnly = true;
        }

        this.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(2, 2, 2, 2);

        // Fields of type "string" get only the input container, with no label or tip view, so
        // labelView stays null and the label helpers do nothing for them.
        if (!type.equalsIgnoreCase("string")) {
            labelView = new TextView(this.context);
            labelView.setTextSize(20.0F);
            labelView.setText(label);
            labelView.setTextColor(this.labelColor);
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = com.unionpay.uppay.model.LayoutDimens.labelLeftMargin;
            this.addView(labelView, params);

            // An empty label is still added but set to GONE, so it takes no space while labelView
            // stays non-null for the helpers below.
            if (null == label || 0 == label.length()) {
                labelView.setVisibility(View.GONE);
            }

            // The order of the addView calls sets the vertical order on screen: label, then input
            // container, then tip.
            this.addInputContainer();

            // A tip view is added only when the tip text is non-empty, so fields without a tip end
            // right after the input container.
            if (null != tip && 0 < tip.length()) {
                TextView tipView = new TextView(this.context);
                tipView.setTextSize(15.0F);
                tipView.setTextColor(this.tipColor);
                tipView.setText(tip);
                this.addView(tipView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            this.addInputContainer();
        }
    }

    /**
     * 添加输入区域
     */
    private void addInputContainer() {
    	
        // Both branches of the constructor call this once, so inputContainer is non-null by the
        // time a subclass constructor runs after super returns.
        inputContainer = new RelativeLayout(this.context);

        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(inputContainer, params);
    }

    /**
     * 返回字段键值，用于提交数据
     * @return
     */
    public final String getName() {
        return name;
    }

    /**
     * 返回字段显示名称
     * @return
     */
    public final String getLabel() {
        return label;
    }

    /**
     * 返回placeHolder值，一般为输入框灰色提示内容
     * @return
     */
    public final String getPlaceholder() {
        return placeholder;
    }

    /**
     * 返回默认的字段值。
     * @return 默认的字段值
     */
    public String getDefaultValue() {
        return this.value;
    }

    /**
     * 突出显示字段名。
     * 三种方式：
     * 1：改变颜色。markLabelError();
     * 2：标记成黑体。boldLabel();
     * 3：改变字号。enlargeLabel();
     */
    protected final void markLabelError() {
        // The null check is needed because fields of type "string" never create a label view.
        if( labelView != null ) {
        	labelView.setTextColor(-15365480);
        }	
    }

    protected final void enlargeLabel() {
        if( labelView != null ) {
        	// The size is in scaled pixels and replaces the 20 set when the label was created.
        	labelView.setTextSize(17.0F);
        }	
    }
    
    protected final void boldLabel() {
        if( labelView != null ) {
        	// Fake bold thickens the strokes through the label's paint while keeping its current
        	// typeface.
        	labelView.getPaint().setFakeBoldText( true );
        }	
    }

    /**
     * 返回用户输入（或选择）的值。
     */
    public abstract String getValue();

    /**
     * 输入值是否合法。
     */
    public abstract boolean isValid();

    /**
     * 是否为选择类字段（下拉列表），而非文本输入。
     */
    public abstract boolean isSelectable();
}
