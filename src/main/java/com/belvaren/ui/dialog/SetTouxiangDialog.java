/*
 * Builds a takepicDialog-styled dialog from dialog_settouxiang that runs in one of two modes over
 * one shared layout. One mode is a picker with two options and a cancel button; the other is a
 * yes/no confirmation row. Setters store texts and listeners, and the styled overloads also
 * restyle their views at once. createSingleButtonDialog or createTwoButtonDialog then toggles
 * which sections are visible and applies what was stored. Both finish with create, which inserts
 * any content view and makes the dialog cancelable. Any text left null keeps the layout's own
 * text.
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

public class SetTouxiangDialog extends Dialog {

	public SetTouxiangDialog(Context context) {
		super(context);
	}
	
	public SetTouxiangDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder{
		private View layout;
		private SetTouxiangDialog dialog;
		private String title,yesstr,nostr,firststr,secondstr,cancelbustr;
		private View.OnClickListener yesButtonClickListener, noButtonClickListener,selectFirstListener,selectSecondListener,cancelButtonClickListener;
		private View contentView;
		@SuppressWarnings("InflateParams")
		public Builder(Context context) {
			// Created up front, so getDialog returns this instance even before either create
			// method runs.
			dialog = new SetTouxiangDialog(context, R.style.takepicDialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.dialog_settouxiang, null);
			// create later calls setContentView with this same layout, which replaces this initial
			// attachment.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		public SetTouxiangDialog getDialog() {
			return dialog;
		}
		
		public Builder setTitle(String title) {
			this.title =title;
			return this;
		}
		
		
		/**
		 * Background and colour go to the title view right away, while the text is applied only by
		 * a create method.
		 */
		public Builder setTitle(String title, int resId, int color) {
			this.title = title;
			TextView tittleview  =((TextView)layout.findViewById(R.id.dialog_title));
			tittleview.setBackgroundResource(resId);
			tittleview.setTextColor(color);
			return this;
		}
		
		
		/**
		 * The view is held until create places it, filling the content container.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		public Builder setyesButton(String yesstr, View.OnClickListener yesListener) {
			this.yesstr = yesstr;
			this.yesButtonClickListener = yesListener;
			return this;
		}
		
		/**
		 * Colour and size go to the yes view right away, with the size in scaled pixels; for
		 * example, 16f gives 16sp. The text waits for createTwoButtonDialog.
		 */
		public Builder setyesButton(String yesstr, int color, float fontsize, View.OnClickListener yesListener) {
			this.yesstr = yesstr;
			TextView tview = (TextView) layout.findViewById(R.id.clear_yes);
			tview.setTextColor(color);
			tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
			this.yesButtonClickListener = yesListener;
			return this;
		}


		public Builder setFirstSelected(String firstselected, View.OnClickListener selectFirstListener) {
			this.firststr = firstselected;
			this.selectFirstListener = selectFirstListener;
			return this;
		}

		public Builder setSecondSelected(String secondselected, View.OnClickListener selectSecondListener) {
			this.secondstr = secondselected;
			this.selectSecondListener = selectSecondListener;
			return this;
		}


		
		public Builder setnoButton(String nostr, View.OnClickListener noListener) {
			this.nostr = nostr;
			this.noButtonClickListener = noListener;
			return this;
		}
		
		public Builder setnoButton(String nostr, int color, float fontsize, View.OnClickListener noListener) {
			this.nostr = nostr;
			TextView tview = (TextView) layout.findViewById(R.id.clear_no);
			tview.setTextColor(color);
			tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
			this.noButtonClickListener = noListener;
			return this;
		}
		
		public Builder setcancelButton(String cancelbustr, View.OnClickListener cancelListener) {
			this.cancelbustr = cancelbustr;
			this.cancelButtonClickListener = cancelListener;
			return this;
		}
		
	
		/**
		 * showSingleButton runs first so visibility is set before texts and listeners are applied.
		 * Listeners are bound even when null, which clears them. create runs last, so a stored
		 * content view is inserted after the mode is chosen.
		 */
		public SetTouxiangDialog createSingleButtonDialog(){
			showSingleButton();
			if(firststr != null) {
				((TextView) layout.findViewById(R.id.select_localpic)).setText(firststr);
			}
			if(secondstr != null) {
				((TextView) layout.findViewById(R.id.select_takephoto)).setText(secondstr);
			}
			layout.findViewById(R.id.select_localpic).setOnClickListener(selectFirstListener);
			layout.findViewById(R.id.select_takephoto).setOnClickListener(selectSecondListener);
			layout.findViewById(R.id.pic_cancel_button).setOnClickListener(cancelButtonClickListener);
			if(title != null) {
				((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			}
			
			create();
			return dialog;
		}
		
		
		/**
		 * showTwoButton hides the content container, but create shows it again if a content view
		 * was set. The yes/no texts replace the layout's text only when non-null.
		 */
		public SetTouxiangDialog createTwoButtonDialog(){
			showTwoButton();
			layout.findViewById(R.id.clear_yes).setOnClickListener(yesButtonClickListener);
			layout.findViewById(R.id.clear_no).setOnClickListener(noButtonClickListener);
			if(yesstr != null) {
				((TextView) layout.findViewById(R.id.clear_yes)).setText(yesstr);
			}
			if(nostr != null) {
				((TextView) layout.findViewById(R.id.clear_no)).setText(nostr);
			}
			if(title != null) {
				((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			}
			create();
			return dialog;
		}
		
		/**
		 * When a content view exists, the container is made visible and emptied first, so only the
		 * latest view stays inside. Without one, the container keeps the visibility the mode
		 * method gave it.
		 */
		private void create() {
			
			
			// set the dialog content
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Sets the layout that was already attached in the constructor, now carrying the
			// mode's visibility, texts and listeners.
			dialog.setContentView(layout);
			// Both the back key and a touch outside the window dismiss the dialog.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		
		
		/**
		 * Two-button mode hides the picker's content area and cancel button and shows the clear_ll
		 * row holding yes and no.
		 */
		private void showTwoButton() {
			layout.findViewById(R.id.content).setVisibility(View.GONE);
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.GONE);
			// set the cancel button
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.GONE);
			layout.findViewById(R.id.clear_ll).setVisibility(View.VISIBLE);
		}
		
		/**
		 * The mirror of showTwoButton: the picker's content and cancel button are shown, and the
		 * yes/no row is hidden.
		 */
		private void showSingleButton() {
			layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.VISIBLE);
			// set the cancel button
			layout.findViewById(R.id.pic_cancel_button).setVisibility(View.VISIBLE);
			
			layout.findViewById(R.id.clear_ll).setVisibility(View.GONE);
			
			
			
		}
		
	}
	
	

}
