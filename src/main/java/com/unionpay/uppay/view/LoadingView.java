/*
 * Shows the full-screen loading screen: a vertical gradient background, a centered column with a
 * logo and a progress bar, and a status text whose wording and position depend on the launch mode.
 * Constructing the view registers it in the model's view cache under key 20002 and immediately
 * starts an InitCardEngineTask, so that work begins before the view is attached to a window.
 * stopLoading acts only on the progress bar stored during construction.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.InitCardEngineTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

public final class LoadingView extends RelativeLayout {
	public LoadingView(Context context) {
		super(context);
		PaymentModel paymentModel = AppHelper.getModel(context);
		LinearLayout contentLayout;
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.RED);

		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
				UiStrings.noCornerRadii, null, null));
		// The gradient runs top to bottom over the first 800 pixels, with four color stops at 0,
		// 0.25, 0.5 and 1. CLAMP repeats the end color past y = 800, so on a 1280-pixel-tall
		// screen the lower 480 pixels are one flat color.
		shapeDrawable.getPaint().setShader(
				new LinearGradient(0, 0, 0, 800, new int[] { 0xFF5F9DDE,
						0xFF4791F4, 0xFF2D76E7, 0xFF3972BF }, new float[] { 0F,
						0.25F, 0.5F, 1F }, Shader.TileMode.CLAMP));
		setBackgroundDrawable(shapeDrawable);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(contentLayout, layoutParams);

		ImageView paymentBrandLogo = new ImageView(context);
		paymentBrandLogo.setImageDrawable(paymentModel.drawables
				.getDrawable(1035));
		paymentBrandLogo.setId(10003);
		// dip2px turns the 319 × 140 dp logo box into pixels for the device density, so the logo
		// keeps its physical size across screens.
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				DeviceInfo.dip2px(context, 319),
				DeviceInfo.dip2px(context, 140));
		childParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.addView(paymentBrandLogo, childParams);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		progressBar.setId(10049);
		childParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		childParams.gravity = Gravity.CENTER_HORIZONTAL;
		childParams.topMargin = ScreenAdapter.scaleHeight(35);
		contentLayout.addView(progressBar, childParams);
		//判断初始化的模式，分别写不同的文字提示
		if (paymentModel.state.invokePluginMethod == 3) {
			// In mode 3 the submitting-order text goes inside the centered column, just under the
			// progress bar.
			TextView textView = new TextView(context);
			textView.setText(UiStrings.submittingOrder);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(ScreenAdapter
					.adjustForDensity(UiStrings.bigTextSize));
			childParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			childParams.gravity = Gravity.CENTER_HORIZONTAL;
			childParams.topMargin = ScreenAdapter.scaleHeight(20);
			contentLayout.addView(textView, childParams);
			paymentModel.viewCache.putView(20002, this);
		} else {
			TextView loadText = new TextView(context);
			loadText.setText(UiStrings.copyright);
			loadText.setTextColor(Color.WHITE);
			loadText.setTextSize(ScreenAdapter
					.adjustForDensity(UiStrings.bigTextSize));
			RelativeLayout.LayoutParams copyrightParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			copyrightParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
			copyrightParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			copyrightParams.bottomMargin = ScreenAdapter.scaleHeight(10);
			addView(loadText, copyrightParams);
			// Both branches register the view under the same key 20002.
			paymentModel.viewCache.putView(20002, this);
		}
		// A new task is created on each construction, so building a second LoadingView starts
		// initialization again.
		InitCardEngineTask initCardEngineTask = new InitCardEngineTask(context);
		initCardEngineTask.execute(new TaskResult());
	}

	/**
	 * Relies on the constructor having finished, since progressBar is assigned there.
	 */
	public final void stopLoading() {
		progressBar.clearAnimation();
	}

	/**
	 * The null initializer runs before the constructor body, so it does not undo the assignment
	 * made there.
	 */
	private ProgressBar progressBar = null;
}
