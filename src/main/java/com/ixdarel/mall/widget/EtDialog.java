/*
 * Dialog with a title, a subtitle and up to two buttons, assembled by DialogBuilder from an
 * inflated layout. The builder stores its settings, build() creates the dialog, and setupViews
 * fills the layout and hands it, with the inverse flag, to the dialog. The dialog installs the
 * layout only when show() is called. Button clicks are routed through onClick to an
 * OnButtonClickListener, with mButtonInverse swapping which button means OK. Static helpers
 * normalise full-width text.
 */
package com.ixdarel.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.mall.utils.ScreenTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EtDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, the negative button reports OK and the positive button reports cancel.
     */
    private boolean mButtonInverse;
    /**
     * Set only by DialogBuilder.setupViews; setTitleText, setSubTitleText and show all need it to
     * be non-null.
     */
    protected View mDialogContentView;
    private OnButtonClickListener mOnButtonClickListener;
   
    public EtDialog(Context context, boolean cancelable,
                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public EtDialog(Context context, int theme) {
        super(context, theme);
    }

    public EtDialog(Context context) {
        super(context);
    }

    /**
     * Whichever button holds the cancel role calls onCancelButtonClick and then dismisses. The OK
     * role only calls onOKButtonClick and leaves dismissal to the listener. Without a listener a
     * click does nothing.
     */
    @Override
    public void onClick(View v) {
        int btn_id = v.getId();
        if (R.id.imPositiveButton == btn_id) {
            if (mOnButtonClickListener == null) {
                return;
            }

            if (!mButtonInverse) {
                mOnButtonClickListener.onOKButtonClick(this);
            } else {
                mOnButtonClickListener.onCancelButtonClick(this);
                dismiss();
            }
        } else if (R.id.imNegativeButton == btn_id) {
            if (mOnButtonClickListener != null) {
                if (mButtonInverse) {
                    mOnButtonClickListener.onOKButtonClick(this);
                } else {
                    mOnButtonClickListener.onCancelButtonClick(this);
                    dismiss();
                }
            }
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Null or empty text leaves the current subtitle unchanged.
     */
    public void setSubTitleText(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleTv = (TextView) mDialogContentView.findViewById(R.id.imSubTitle);
            subTitleTv.setText(subTitle);
        }
    }

    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = (TextView) mDialogContentView.findViewById(R.id.imTitle);
            titleTv.setText(title);
        }
    }

    /**
     * The layout is set after super.show(), so the view built by the builder appears only once the
     * dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        setContentView(mDialogContentView);
    }

    public static interface OnButtonClickListener {
        public void onCancelButtonClick(EtDialog dialog);

        public void onOKButtonClick(EtDialog dialog);
    }

    //全角字符转化半角字符
    public static String ToDBC(String input) {
    // Maps U+3000 to a plain space and shifts each char from 65281 to 65374 down by 65248, e.g.
    // 'Ａ' (65313) becomes 'A' (65); all other chars are kept.
    char[] c = input.toCharArray();
    for (int i = 0; i< c.length; i++) {
    if (c[i] == 12288) {
    c[i] = (char) 32;
            continue;
    }if (c[i]> 65280&& c[i]< 65375)
    c[i] = (char) (c[i] - 65248);
    }
    return new String(c);
    }
    /**
     * Replaces the full-width full stop and exclamation mark with '.' and '!', escaped in the
     * replacement string so they are taken literally. It then deletes every 『 and 』 and trims
     * surrounding whitespace.
     */
    public static String StringFilter(String str)  throws PatternSyntaxException {
        String t = str.replaceAll("。", "\\.");
        t = t.replaceAll("！", "\\!");
        str = t;

        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    /**
     * Width conversion runs first, so full-width spaces are already plain before trim. For
     * example, "『Ａ！』" becomes "『A!』" and then "A!".
     */
    public static String getNString(String str){
        return StringFilter(ToDBC(str));
    }
    /**
     * Collects texts and flags through chained setters; call build() last, because setupViews
     * reads them all at that moment.
     */
    public static class DialogBuilder {

        protected Context context;
        protected LayoutInflater mInflater;
        protected View dialogLayout;
        protected boolean buttonInverse;
        protected EtDialog dialog;
        protected String positiveButtonText;
        protected String negativeButtonText;
        protected String titleText;
        protected String subTitleText;
        protected int subTitleTextGravity = Integer.MIN_VALUE;

        public DialogBuilder(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Same as build(true), which keeps the negative button as long as it has text.
         */
        public EtDialog build() {
            dialog = new EtDialog(context, R.style.imDialog);
            setupViews(true);
            return dialog;
        }
        public EtDialog build(boolean isShow) {
            dialog = new EtDialog(context, R.style.imDialog);
            setupViews(isShow);
            return dialog;
        }

        public DialogBuilder inverseButton() {
            buttonInverse = true;
            return this;
        }

        public DialogBuilder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public DialogBuilder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public DialogBuilder setSubTitleText(String text) {
            subTitleText = text;
            return this;
        }

        public DialogBuilder setSubTitleTextGravity(int gravity) {
            subTitleTextGravity = gravity;
            return this;
        }

        public DialogBuilder setTitleText(String text) {
            titleText = text;
            return this;
        }

        protected void setupViews(boolean isShow) {
            // Centers the dialog window on screen.
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialogLayout = mInflater.inflate(R.layout.im_view_dialog_base, null);

            Button positive_btn = (Button) dialogLayout.findViewById(R.id.imPositiveButton);
            // A button without text is hidden and never gets the click listener, so onClick only
            // sees buttons that were given text.
            if (!TextUtils.isEmpty(positiveButtonText)) {
            	
                positive_btn.setOnClickListener(dialog);
                positive_btn.setText(positiveButtonText);
            } else {
                positive_btn.setVisibility(View.GONE);
                
            }
            Button negative_btn = (Button) dialogLayout.findViewById(R.id.imNegativeButton);
    
            // With isShow false, the negative button is hidden and the positive button drops its
            // weight for a fixed width of 120 dp.
            if(isShow){
            	
            	 negative_btn.setVisibility(View.VISIBLE);
            }else{
            	
           	 	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) positive_btn.getLayoutParams();
                lp.weight = 0f;
                lp.width = DensityUtil.dip2px(context, 120.0f);	
                positive_btn.setLayoutParams(lp);
            	 negative_btn.setVisibility(View.GONE);
            
            	
            }
            // Empty negative text hides that button even when isShow is true. It also removes the
            // positive button's left margin so no gap is left beside it.
            if(TextUtils.isEmpty(negativeButtonText)){
            	
            	 negative_btn.setVisibility(View.GONE);
            	 ((ViewGroup.MarginLayoutParams)positive_btn.getLayoutParams()).leftMargin = 0 ;
            }else{
                 negative_btn.setOnClickListener(dialog);
                 negative_btn.setText(negativeButtonText);
            }
            final TextView imTitleV = (TextView) dialogLayout.findViewById(R.id.imTitle);
            final ScrollView dscroll = (ScrollView) dialogLayout.findViewById(R.id.dialog_scroll);
            LinearLayout layout = (LinearLayout) dialogLayout.findViewById(R.id.imContent);
            
            // Without title text, the title view keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(titleText)) {
            	imTitleV.setVisibility(View.VISIBLE);
            	imTitleV.setText(titleText);
            }
            // Without a subtitle, the title gets a 30 dp bottom margin instead.
            if (TextUtils.isEmpty(subTitleText)) {
                ((ViewGroup.MarginLayoutParams)imTitleV.getLayoutParams()).bottomMargin = ScreenTools.instance(context).dip2px(30) ;
            } else {
            	
            	// Both subtitle views get the same text and gravity, so switching between them
            	// below shows the same content.
            	final ChangedTextView imSubTitleV = (ChangedTextView) dialogLayout.findViewById(R.id.imSubTitle);
            	final TextView t2 = (TextView) dialogLayout.findViewById(R.id.imSubTitle_2) ;
                imSubTitleV.setText(subTitleText);
                t2.setText(subTitleText);
                imSubTitleV.setGreaterMyheightListener(new ChangedTextView.GreaterMyheightListener() {
					
					@Override
					public void greater(int imTitleV_h) {
						 // Unregisters itself first so the check runs only once; the height it
						 // receives decides the layout.
						 imSubTitleV.setGreaterMyheightListener(null, -1) ;
						 
						 	// One line is centered both ways; several lines are centered only
						 	// vertically, so they keep the default horizontal alignment.
						 	if(imSubTitleV.getLineCount() ==1) {
						 		imSubTitleV.setGravity(Gravity.CENTER);
						 		t2.setGravity(Gravity.CENTER);
						 	}else {
						 		imSubTitleV.setGravity(Gravity.CENTER_VERTICAL);
						 		t2.setGravity(Gravity.CENTER_VERTICAL);
						 	}
						 	
						 
						 // 内容过高时改用可滚动的视图显示
						 if( imTitleV_h >DensityUtil.dip2px(context, 120.0f)) {
							 
							 imSubTitleV.setVisibility(View.GONE);
							 dscroll.setVisibility(View.VISIBLE);
							 
						 }
						 
					 }
				}, DensityUtil.dip2px(context, 0.0f));
            }
            // Passing the inverse flag here is what makes onClick swap the button roles.
            dialog.mDialogContentView = dialogLayout;
            dialog.mButtonInverse = buttonInverse;
        }
    }

}
