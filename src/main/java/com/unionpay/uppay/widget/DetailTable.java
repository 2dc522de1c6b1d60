/*
 * Builds a rounded white table from a list of CellGroup rows and paints its outline and row
 * separators. The constructor stores the list, calls buildRows once and then sets a white rounded
 * background. buildRows turns each CellGroup into one TableRow: groups of type 0 and type 1 get
 * top-rounded and bottom-rounded row backgrounds, and the group's views are arranged by their
 * count and type. onDraw then draws a rounded rectangle around the table and a line under every
 * row except the last.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.unionpay.uppay.auxutil.CellGroup;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

import java.util.Iterator;
import java.util.List;

/**
 * 根据List动态构造一个tablelayout
 */
public final class DetailTable extends TableLayout {
    /**
     * When true, column 0 both stretches and shrinks. Otherwise only column 1 may shrink, so a
     * wide second column is narrowed to fit.
     */
    private boolean stretchFirstColumn = false;

    /** 列表的内容 */
    private List rows = null;

    /**
     * Static ids reused by every button row of every table. They only need to be unique among the
     * children of each row's own RelativeLayout, which is where the LEFT_OF rule below looks them
     * up.
     */
    private static int firstButtonId = 10000;
    private static int secondButtonId = 10001;

    public DetailTable(Context context, List rows) {
        this(context, rows, false);
    }

    /**
     * 产生一个DetailTable对象
     *
     * @param context
     * @param rows
     * @param stretchFirstColumn 是否第一列需要伸张
     */
    public DetailTable(Context context, List rows, boolean stretchFirstColumn) {
        super(context);
        this.stretchFirstColumn = stretchFirstColumn;
        this.rows = rows;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        // Runs before the background is set. A null or empty list adds no rows and sets no column
        // rules, but the table still gets its background.
        buildRows(context);

        // This white rounded fill uses the corner radii in UiStrings.allCornerRadii; onDraw paints its
        // own rounded rectangle as well.
        ShapeDrawable customShape = new ShapeDrawable(
                new RoundRectShape(UiStrings.allCornerRadii, null, null));
        customShape.getPaint().setStrokeWidth(1f);
        customShape.getPaint().setColor(Color.WHITE);
        customShape.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        setBackgroundDrawable(customShape);
    }

    private void buildRows(Context context) {
        if (this.rows == null || this.rows.size() == 0) {
            return;
        }

        if (this.stretchFirstColumn) {
            this.setColumnStretchable(0, true);
            this.setColumnShrinkable(0, true);
        } else {
            this.setColumnShrinkable(1, true);
        }

        Iterator rowsIterator = this.rows.iterator();
        while (rowsIterator.hasNext()) {
            CellGroup cellGroup = (CellGroup) rowsIterator.next();
            int count = cellGroup.getCellCount();
            // type picks the row background (values 0 and 1 below) and, when compared with
            // CellType values, the cell layout. Any other value leaves the row without a
            // background of its own.
            int type = cellGroup.type;

            TableRow tableRow = new TableRow(context);
            // Every row is as tall as its group's rowHeight, and the row content below uses the
            // same height.
            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, cellGroup.rowHeight);

            if (type == 0) {
                // shape
                RoundRectShape shape = new RoundRectShape(UiStrings.topCornerRadii, null, null);

                ShapeDrawable roundRect = new ShapeDrawable(shape);

                // Apply a Linear gradient
                // Specify the gradient direction
                int[] colors = {0xffe3e5e7, UiStrings.colorLine};
                // The gradient runs from y 0 to 50 px. CLAMP keeps the end colour for any part of
                // a taller row below 50 px.
                Shader shader = new LinearGradient(0,
                        0, 0, 50, colors, null, Shader.TileMode.CLAMP);
                roundRect.getPaint().setShader(shader);

                // Apply the border width
                roundRect.getPaint().setStrokeWidth(1f);
                roundRect.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                tableRow.setBackgroundDrawable(roundRect);
            } else if (type == 1) {
                RoundRectShape shape = new RoundRectShape(UiStrings.bottomCornerRadii, null, null);

                ShapeDrawable roundRect = new ShapeDrawable(shape);
                roundRect.getPaint().setStrokeWidth(1f);
                // The fill is transparent, so this drawable paints nothing visible and the table's
                // white background shows through.
                roundRect.getPaint().setColor(Color.TRANSPARENT);
                roundRect.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                tableRow.setBackgroundDrawable(roundRect);
            }

            tableRow.setLayoutParams(tableRowParams);
            tableRow.setOrientation(LinearLayout.HORIZONTAL);
            View rowContent;
            // A single view is wrapped in a horizontal LinearLayout that fills the row, and the
            // view fills that layout.
            if (count == 1) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(
                        LayoutParams.MATCH_PARENT, cellGroup.rowHeight);
                layoutParam.gravity = Gravity.CENTER_VERTICAL;
                tableRow.addView(layout, layoutParam);

                LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                childParam.gravity = Gravity.CENTER_VERTICAL;
                childParam.leftMargin = 0;

                // Rows that contain a checkbox indent their single view by checkboxMargin. All
                // other rows start it at 0.
                if (type == CellType.ECellContainChkBox.value) {
                    childParam.leftMargin = LayoutDimens.checkboxMargin;
                }

                rowContent = (View) cellGroup.getViews().get(0);
                layout.addView(rowContent, childParam);
            } else {
                // Two views in a button row: view 1 is pinned to the right at 100 dp wide, and
                // view 0 fills the space to its left. For example, with views [label, button] the
                // button sits at the right edge, less buttonRightMargin, and the label takes the
                // rest.
                if (count == 2 && (CellType.ECellContainBtn.value == type)) {
                    Log.e("uppay", "xxxxxxxxxxxxxx1");
                    RelativeLayout buttonRow = new RelativeLayout(context);
                    TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(
                            LayoutParams.WRAP_CONTENT, cellGroup.rowHeight);
                    layoutParam.gravity = Gravity.CENTER_VERTICAL;
                    buttonRow.setLayoutParams(layoutParam);

                    RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(DeviceInfo.dip2px(context, 100), LayoutParams.MATCH_PARENT);
                    cellParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    cellParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    cellParams.rightMargin = LayoutDimens.buttonRightMargin;

                    rowContent = (View) cellGroup.getViews().get(1);
                    // View 0's LEFT_OF rule below names this id, so the two must match.
                    rowContent.setId(firstButtonId);
                    buttonRow.addView(rowContent, cellParams);

                    cellParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    cellParams.addRule(RelativeLayout.LEFT_OF, firstButtonId);
                    cellParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                    cellParams.rightMargin = ScreenAdapter.scaleWidth(0);

                    rowContent = (View) cellGroup.getViews().get(0);
                    rowContent.setId(secondButtonId);
                    buttonRow.addView(rowContent, cellParams);

                    rowContent = buttonRow;
                } else {
                    // Any other count, including two views of another type, lays the views side by
                    // side at their natural widths, with scaled top and bottom margins of 5.
                    LinearLayout layout = new LinearLayout(context);
                    TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(
                            LayoutParams.WRAP_CONTENT, cellGroup.rowHeight);
                    layoutParam.setMargins(0, ScreenAdapter.scaleHeight(5), ScreenAdapter.scaleWidth(0),
                            ScreenAdapter.scaleHeight(5));
                    layoutParam.gravity = Gravity.CENTER_VERTICAL;
                    layout.setLayoutParams(layoutParam);

                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < count; i++) {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        param.gravity = Gravity.CENTER_VERTICAL;
                        param.leftMargin = 0;
                        View cell = (View) cellGroup.getViews().get(i);
                        layout.addView(cell, param);
                    }
                    rowContent = layout;
                }
                // A single-view row was already added above with its own params. The other two
                // layouts are added here with the params set on them.
                tableRow.addView(rowContent);
            }
            tableRow.setPadding(ScreenAdapter.scaleWidth(5), ScreenAdapter.scaleHeight(5),
                    ScreenAdapter.scaleWidth(5), ScreenAdapter.scaleHeight(5));
            this.addView(tableRow);
        }
    }

    /* table's background and row separators
* (non-Javadoc)
* @see android.view.View#onDraw(android.graphics.Canvas)
*/
    @Override
    protected final void onDraw(Canvas canvas) {
        Paint paint = AppHelper.createPaint();
        paint.setColor(UiStrings.colorLine);
        int w = getWidth();
        int h = getHeight();

        // The rectangle is inset by halfDensity on each side and drawn with a fixed 10 px corner
        // radius, separate from the UiStrings.allCornerRadii used by the background.
        RectF outline = new RectF(ScreenAdapter.halfDensity, ScreenAdapter.halfDensity, w - ScreenAdapter.halfDensity, h - ScreenAdapter.halfDensity);
        canvas.drawRoundRect(outline, 10f, 10f, paint);


        int count = this.getChildCount();
        paint.setTextSize(ScreenAdapter.sizeLevel);
        // Stopping at count - 1 means no separator is drawn under the last row. For example, 3
        // rows give 2 lines, at the bottoms of rows 0 and 1, each inset 2 px from both sides.
        for (int i = 0; i < count - 1; i++) {
            View child = this.getChildAt(i);
            int line = child.getBottom();
            canvas.drawLine(2f, line, w - 2, line, paint);
        }
    }
}
