/*
 * Builds a chooser or confirm dialog from one inflated layout. A Builder inflates the layout into
 * a new CustomDialog when it is constructed. Its setters record titles, texts and click listeners,
 * and some overloads also restyle views at once. One of the two create methods then picks which
 * button group is visible, applies the stored texts and listeners, and finishes the dialog.
 * getDialog returns that same instance before or after creation.
 */
package com.belvaren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerel.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Each Builder owns one CustomDialog and one inflated layout, so calling a create method again
	 * reconfigures the same dialog.
	 */
	public static class Builder {
		private String title;
		private String yesstr, nostr,cancelbustr;
		private String firststr,secondstr;
		private View contentView;
		private View.OnClickListener yesButtonClickListener, noButtonClickListener, selectFirstListener,selectSecondListener,cancelButtonClickListener;
		private View layout;
		private CustomDialog dialog;
		/**
		 * The layout is attached here with addContentView and set again as the content in create,
		 * so its views can be looked up and styled before a create method runs.
		 */
		public Builder(Context context) {
			dialog = new CustomDialog(context, R.style.takepicDialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.dialog_settouxiang, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		public CustomDialog getDialog(){
			return this.dialog;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		/**
		 * The background and colour are applied to the title view at once; the title text is set
		 * only when a create method runs.
		 */
		public Builder setTitle(String title,int bgId,int color) {
			this.title = title;
			TextView textView = layout.findViewById(R.id.dialog_title);
			textView.setBackgroundResource(bgId);
			textView.setTextColor(color);
			return this;
		}
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		public Builder setyesButton(String yesstr,
				View.OnClickListener listener) {
			this.yesstr = yesstr;
			this.yesButtonClickListener = listener;
			return this;
		}
		/**
		 * The size is in sp. Colour and size are applied now, while the label and listener are
		 * applied at creation.
		 */
		public Builder setyesButton(String yesstr,int color,float size,
									View.OnClickListener listener) {
			this.yesstr = yesstr;
			TextView yes = layout.findViewById(R.id.clear_yes);
			yes.setTextColor(color);
			yes.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
			this.yesButtonClickListener = listener;
			return this;
		}
		public Builder setFirstSelected(String title,View.OnClickListener listener) {
			this.firststr = title;
			selectFirstListener = listener;
			return this;
		}
		public Builder setSecondSelected(String title,View.OnClickListener listener) {
			this.secondstr = title;
			selectSecondListener = listener;
			return this;
		}
		public Builder setnoButton(String nostr,
				View.OnClickListener listener) {
			this.nostr = nostr;
			this.noButtonClickListener = listener;
			return this;
		}
		public Builder setnoButton(String nostr,int color,float size,
				View.OnClickListener listener) {
			this.nostr = nostr;
			TextView no=layout.findViewById(R.id.clear_no);
			no.setTextColor(color);
			no.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
			this.noButtonClickListener = listener;
			return this;
		}
		public Builder setcancelButton(String bustr,
									View.OnClickListener listener) {
			this.cancelbustr = bustr;
			this.cancelButtonClickListener = listener;
			return this;
		}
		/**
		 * Shows the content area and the cancel button and hides the yes/no row, then fills the
		 * two option rows. A null text keeps the layout's own label, and a listener that was never
		 * set is passed as null.
		 */
		public CustomDialog createSingleButtonDialog() {
			showSingleButton();
			
			if(firststr!=null){
				TextView local = layout.findViewById(R.id.select_localpic);
				local.setText(firststr);
			}
			if(secondstr!=null){
				TextView cancel = layout.findViewById(R.id.select_takephoto);
				cancel.setText(secondstr);
			}
			layout.findViewById(R.id.select_localpic).setOnClickListener(selectFirstListener);
			layout.findViewById(R.id.select_takephoto).setOnClickListener(selectSecondListener);
			layout.findViewById(R.id.pic_cancel_button).setOnClickListener(cancelButtonClickListener);
			if(title!=null){
				TextView txt = layout.findViewById(R.id.dialog_title);
				txt.setText(title);
			}
			create();
			return dialog;
		}
		/**
		 * Hides the content area and the cancel button and shows the yes/no row. A null label
		 * keeps the layout's default text.
		 */
		public CustomDialog createTwoButtonDialog() {
			showTwoButton();
			layout.findViewById(R.id.clear_yes).setOnClickListener(
					yesButtonClickListener);
			layout.findViewById(R.id.clear_no).setOnClickListener(
					noButtonClickListener);
			if (yesstr != null) {
				TextView barTitle = layout.findViewById(R.id.clear_yes);
				barTitle.setText(yesstr);
			}
			if (nostr != null) {
				TextView barTitle = layout.findViewById(R.id.clear_no);
				barTitle.setText(nostr);
			}
			if(title!=null){
				TextView txt = layout.findViewById(R.id.dialog_title);
				txt.setText(title);
			}
			create();
			return dialog;
		}

		/**
		 * Called last by both create methods. A non-null contentView makes the content area
		 * visible again and replaces its children, so it appears even after showTwoButton has
		 * hidden that area. The dialog can then be cancelled with back or by touching outside it.
		 */
		private void create() {
			if(contentView!=null){
				((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

		}
		private void showTwoButton(){
			layout.findViewById(R.id.content).setVisibility(View.GONE);
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.GONE);
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.GONE);
			layout.findViewById(R.id.clear_ll).setVisibility(View.VISIBLE);
		}
		private void showSingleButton(){
			layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.clear_ll).setVisibility(View.GONE);
		}
	}
}
