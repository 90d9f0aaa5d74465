/*
 * Shows a dialog fragment with a title, two buttons and a text field that is prefilled from, and
 * saved back to, the "sheared_card_text" preference. Callers create it with newInstance, set the
 * texts and the listener, then show it. onCreateView applies the texts, and onClick reports the
 * pressed button to the listener before it stores non-empty input and dismisses.
 */
package com.ixdarel.mall.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.storage.PreferencesUtils;

public class ShearedDialogWithEditText extends DialogFragment implements View.OnClickListener{


    private OnButtonClickListener mOnButtonClickListener;
    private EditText mEditText;
    private String titleText;
    private String negativeButtonText;
    private String positiveButtonText;

    /**
     * Puts the style resource id in the arguments so that onCreate can read it back, even after
     * the fragment is recreated.
     */
    public static ShearedDialogWithEditText newInstance(int theme){
        ShearedDialogWithEditText dialogFragment = new ShearedDialogWithEditText();
        Bundle bundle = new Bundle();
        bundle.putInt("theme", theme);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "theme" argument falls back to 0, which lets setStyle pick its default theme
        // for STYLE_NO_TITLE.
        int theme = getArguments().getInt("theme", 0);
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_with_edittext, container);
        Button positive_btn = (Button) view.findViewById(R.id.imPositiveButton);
        Button negative_btn = (Button) view.findViewById(R.id.imNegativeButton);
        final TextView imTitleV = (TextView) view.findViewById(R.id.imTitle);
        mEditText = (EditText)view.findViewById(R.id.imEditText);
        // The text setters only take effect if called before the view is created; empty or null
        // values keep the layout's own text.
        if(!TextUtils.isEmpty(titleText)){
            imTitleV.setText(titleText);
        }
        if(!TextUtils.isEmpty(positiveButtonText)){
            positive_btn.setText(positiveButtonText);
        }
        if(!TextUtils.isEmpty(negativeButtonText)){
            negative_btn.setText(negativeButtonText);
        }
        // Prefills the field with the last text saved by the positive button.
        mEditText.setText(PreferencesUtils.getString(getActivity(), "sheared_card_text"));
        positive_btn.setOnClickListener(this);
        negative_btn.setOnClickListener(this);
        return view;
    }


    public void onClick(View v){
        switch (v.getId()){
            case R.id.imNegativeButton:
                // Dismissal happens only when a listener is set; without one, neither button
                // closes the dialog.
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onCancelButtonClick(this);
                    dismiss();
                }
                break;
            case R.id.imPositiveButton:
                if(mOnButtonClickListener != null){
                    // The listener runs before saving, so it can read the input through
                    // getEditText while the preference still holds the previous value; empty input
                    // never overwrites the stored text.
                    mOnButtonClickListener.onOKButtonClick(this);
                    if(!TextUtils.isEmpty(mEditText.getText())){
                        PreferencesUtils.putString(getActivity(), "sheared_card_text", mEditText.getText().toString());
                    }
                    dismiss();
                }
                break;
        }
    }

    public void setTitleText(String text){
        titleText = text;
    }

    public void setNegativeButtonText(String text){
        negativeButtonText = text;
    }

    public void setPositiveButtonText(String text){
        positiveButtonText = text;
    }

    /**
     * Valid only after onCreateView has assigned mEditText.
     */
    public String getEditText(){
        return mEditText.getText().toString();
    }

    public interface OnButtonClickListener{
        void onCancelButtonClick(ShearedDialogWithEditText shearedDialogWithEditText);
        void onOKButtonClick(ShearedDialogWithEditText shearedDialogWithEditText);
    }

    public void setmOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }
}
