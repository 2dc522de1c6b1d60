/*
 * Draws a horizontal row of equal-width bars, filled bars first and empty ones after. The payment
 * flow state sets the bar count and a step code sets how many are filled. buildSegments computes
 * both and appends the bars. updateStage clears the container before rebuilding, and
 * onAttachedToWindow calls it with the stored stage.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

/**
 * @FileName: com.unionpay.uppay.widget.StepIndicatorView.java
 * @Description:步骤指示器类
 */
public final class StepIndicatorView extends LinearLayout {
	// 上下文
	private Context context = null;

	// 指示器包括的进度条数量
	private int segmentCount = 0;

	private LinearLayout container = null;

	// 每个进度段的宽度
	private int segmentWidth = 0;

	private int stage;

	/**
	 * 步骤指示器构造函数。根据参数中指定的当前步骤创建指示器。
	 * 
	 * @param context
	 *            上下文
	 * @param progress
	 *            当前步骤
	 */
	public StepIndicatorView(Context context, int progress) {
		super(context);
		this.context = context;
		// 设置指示器布局参数，将其撑满至父容器。
		LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lps);

		container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);

		// stage keeps the latest progress for onAttachedToWindow; updateStage changes it.
		this.stage = progress;
		buildSegments(progress);
	}

	private void buildSegments(int progress) {
		// 获取支付模型。
		PaymentModel model = AppHelper.getModel(context);
		// 根据当前流程计算指示器包含的进度条数量
		if (model.state.sdCardPay == false) {
			// Four bars appear only outside the sdCardPay flow, when the card is new or overLimit
			// is set; every other case gets three.
			if (model.state.isNewCard == true) {
				segmentCount = 4;
			} else {
				if (model.state.overLimit == true) {
					segmentCount = 4;
				} else {
					segmentCount = 3;
				}
			}
		} else {
			segmentCount = 3;
		}
		
		//根据进度条数量和远程或本地流程，计算应该绘制的进度条数量。
		int shouldBeFilled = 0;
		// Four bars occur only outside sdCardPay, so this branch runs exactly when segmentCount is
		// 4: step 20008 fills 2 of 4, and an unlisted step fills all 4.
		if ((segmentCount != 3) && (model.state.sdCardPay == false)) {
			switch (segmentCount) {
			case 4:
				switch (progress) {
				case 20004:
					shouldBeFilled = 1;
					break;
				case 20010:
				case 20008:
				case 20009:
					shouldBeFilled = 2;
					break;
				case 20001:
				case 20007:
					shouldBeFilled = 3;
					break;
				default:
					shouldBeFilled = 4;
					break;
				}

				break;
			default:
				// 默认
				shouldBeFilled = 1;
				break;
			} // end of 4
		} else {
			// Three-bar mapping: 20001 fills 2 of 3, while an unlisted step fills only 1, unlike
			// the four-bar case.
			switch (progress) {
			case 20004:
				shouldBeFilled = 1;
				break;
			case 20001:
			case 20007:
				shouldBeFilled = 2;
				break;
			case 20005:
				shouldBeFilled = 3;
				break;
			default:
				shouldBeFilled = 1;
				break;
			} // end of 3
		} // end of 3

		// Integer division splits the width between the side margins. With a 720-wide screen and a
		// side margin of 20, 680 / 4 gives 170 per bar, while 680 / 3 gives 226 and leaves 2
		// pixels unused.
		segmentWidth = (LayoutDimens.screenWidth - 2
				* LayoutDimens.sideMargin)
				/ segmentCount;
		int segmentHeight = LayoutDimens.progressBarHeight;
		// 绘制有填充的进度条
		for (int idx = 0; idx < shouldBeFilled; idx++) {
			LinearLayout.LayoutParams segmentParams = new LinearLayout.LayoutParams(
					segmentWidth, segmentHeight);

			ImageView segment = new ImageView(context);
			segment.setBackgroundDrawable(model.drawables
					.getDrawable(1038));
			this.container.addView(segment, segmentParams);
		}

		// 绘制未填充的进度条
		for (int idx = 0; idx < (segmentCount - shouldBeFilled); idx++) {
			LinearLayout.LayoutParams segmentParams = new LinearLayout.LayoutParams(
					segmentWidth, segmentHeight);
			ImageView segment = new ImageView(context);
			segment.setBackgroundDrawable(model.drawables
					.getDrawable(1039));
			this.container.addView(segment, segmentParams);
		}

	}

	/**
	 * 根据当前步骤，绘制步骤指示器。
	 * 
	 * @param progress
	 */
	public final void updateStage(int progress) {
		// buildSegments only appends, so without this clear every rebuild would add a second set
		// of bars.
		container.removeAllViews();
		this.stage = progress;
		buildSegments(progress);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilding on attach picks up state changes made while detached, such as isNewCard being
		// set by DialogConfirmClickListener.
		updateStage(stage);
	}

}
