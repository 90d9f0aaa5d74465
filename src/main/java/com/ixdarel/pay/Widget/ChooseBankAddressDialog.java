/*
 * Builds a dialog with two linked wheels for picking a province and then one of its cities, filled
 * from signed POST requests. create() inflates the layout, wires the buttons and starts the
 * province request. A successful reply fills the province wheel and at once asks for the cities of
 * the first province, and each later province change asks again. provinceModle and cityModle hold
 * the current selection, shared by the wheel listeners, the city callback and the confirm button,
 * which only reports and closes while both are non-null. The listener setters work either before
 * or after create().
 */
package com.ixdarel.pay.Widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.EtToast;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChooseBankAddressDialog extends Dialog {

	public ChooseBankAddressDialog(Context context){
		super( context);
	}
	
	protected ChooseBankAddressDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super( context, cancelable, cancelListener);
	}
	
	public ChooseBankAddressDialog(Context context, int theme) {
        super( context, theme);
    }

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {

		// Anchored with ^ and $ and checked with matches(), so the whole string must be a
		// three-character prefix accepted by the pattern followed by exactly eight digits, eleven
		// characters in all; the pattern is compiled anew on every call.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * Holds the views and the current selection for one dialog; setTitle needs create() to have
	 * run first, because titleView is only assigned while the layout is inflated.
	 */
	public static class Builder {

		Context mcontext;
		ChooseBankAddressDialog dialog; 
		/**
		 * Inside Builder the name OnClickListener resolves to the nested interface declared below,
		 * so this callback receives the chosen province and city models.
		 */
		OnClickListener confrim;
		View.OnClickListener cancle;
		WheelView provinceWheel,cityWheel;
		/**
		 * provinceModle is set as soon as a province is chosen; cityModle is null while that
		 * province's cities load, then holds the first or scrolled-to city, or a blank model when
		 * the province has no cities.
		 */
		IxdarelPayBankAddrModle provinceModle,cityModle;
		/**
		 * The one changing listener currently attached to the city wheel, kept so initCityList can
		 * remove it before attaching a new one.
		 */
		private OnWheelChangedListener cityListener;
		
		private View loginView;
	
		private TextView titleView;
		private Button cancleBtn;
		private Button confirmBtn;
		
		public Builder(Context context) {
			mcontext = context;
		}
		
		
		
		public void setTitle(CharSequence title) {
			titleView.setText(title);
		}

		public void setTitle(int titleId) {
			titleView.setText(titleId);
		}
		
		public Builder setContentView(View v){
			loginView = v;
			return this;
		}
		
		/**
		 * Before create() the buttons are null, so the listener is only stored and the handler set
		 * up in initLoginView calls it; after create() the button's handler is replaced by one
		 * that dismisses first and then calls li.
		 */
		public Builder setCancleListener(final View.OnClickListener li){
			if(cancleBtn == null){
				cancle = li;
			}else{
				cancleBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						li.onClick(v);
					}
				});
			}
			return this;
		}
		
		/**
		 * Same two paths as the cancel setter; the replacing handler keeps the rule that nothing
		 * happens until both a province and a city are selected.
		 */
		public Builder setConfrimListener(final OnClickListener li){
			if(confirmBtn == null){
				confrim = li;
			}else{
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(li!= null&&cityModle!=null&&provinceModle!=null){
							li.onClick(v,provinceModle,cityModle);
							dialog.dismiss();
						}
					}
				});
			}
			return this;
		}
		
		private void getProvince(){
			IxdarelPayLoginDatamanager mydb = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
			IxdarelPayLoginModle loginData = new IxdarelPayLoginModle(mydb.getLoginData());
			// reqTime is the current time formatted yyyyMMddHHmmss and feeds both the request
			// parameters and the password encryption, so the signature and the parameters share
			// one timestamp.
			String reqtime = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
			String pwdEncrypted = PasswordSecurityUtils.encrypt(mydb.getPassword(), loginData.getAccountID(), reqtime);
			HashMap<String,String> param = new HashMap<>();
			param.put("accountID", loginData.getAccountID());
			param.put("reqTime", reqtime);
			// generateSign is evaluated before the put, so the signature covers only accountID and
			// reqTime and is keyed with the encrypted password; the sign entry is added
			// afterwards.
			param.put("sign", SignUtils.generateSign(param,pwdEncrypted ));
			
			ETPayHttpsClient.getInstacne().requestPost("https://www.paygate.example/webservices/api/location/getProvinces", param, 
					 new IxdarelPayHttpStateJsonCallBack() {
						
						@Override
						public void Failure(Exception e) {
							EtToast.makeText_3(mcontext, "网络错误", Toast.LENGTH_SHORT).show();
							
						}
						
						@Override
						public void StateTrue(JSONObject json) throws JSONException {
							// Each entry of the provinces array must carry code, locationID, name
							// and pid; a missing key makes getString throw JSONException out of
							// StateTrue before initProvinceList runs, so no province is shown.
							List<IxdarelPayBankAddrModle> modles = new ArrayList<IxdarelPayBankAddrModle>();
							
								JSONArray array = json.getJSONArray("provinces");
								for(int i = 0 ; i < array.length();i++){
									JSONObject ob = array.getJSONObject(i);
									IxdarelPayBankAddrModle modle = new IxdarelPayBankAddrModle();
									modle.setCode(ob.getString("code"));
									modle.setLocationID(ob.getString("locationID"));
									modle.setName(ob.getString("name"));
									modle.setPid(ob.getString("pid"));
									modles.add(modle);
								}
							initProvinceList(modles);
							
						}
						
						@Override
						public void StateFalse(String message,String state) {
							EtToast.makeText_3(mcontext, message, Toast.LENGTH_SHORT).show();
							
						}
						
						@Override
						public void JSONFalse(JSONException e) {
							EtToast.makeText_3(mcontext, "数据解析错误", Toast.LENGTH_SHORT).show();
							
						}
					});
		}
		
		final void initProvinceList(final List<IxdarelPayBankAddrModle> modles){
			if(modles == null) return;
			
			// Labels are the names in list order, so wheel index i maps back to modles.get(i).
			String[] showAdaptS = new String[modles.size()];
			for(int s = 0 ; s < modles.size();s++){
				showAdaptS[s] = modles.get(s).getName();
			}
			final ArrayWheelAdapter<String> provinceadapter = new ArrayWheelAdapter<String>(mcontext, showAdaptS);
			provinceadapter.setTextSize(18);
			
			provinceWheel.setViewAdapter(provinceadapter);
			provinceWheel.setCurrentItem(0);
			// On each province change, the cities are requested for the province under the wheel's
			// current item.
			provinceWheel.addChangingListener(new OnWheelChangedListener() {// 监听

						@Override
						public void onChanged(WheelView wheel,int oldValue, int newValue) {

							provinceWheel.getCurrentItem();
							getCity(modles.get(provinceWheel.getCurrentItem()));
				}
			});
			// The listener is attached after setCurrentItem(0), so the cities of the first
			// province are requested explicitly here.
			getCity(modles.get(0));
		}
		
		final void getCity(final IxdarelPayBankAddrModle location){
			// provinceModle is updated before the request so the tag check in the reply compares
			// against the newest choice.
			provinceModle = location;
			// Clearing the wheel with an empty list sets cityModle to a blank model, so the next
			// line resets it to null, keeping the confirm button inactive until this province's
			// cities arrive.
			initCityList(new ArrayList<IxdarelPayBankAddrModle>());
			cityModle = null;
			IxdarelPayLoginDatamanager mydb = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
			IxdarelPayLoginModle loginData = new IxdarelPayLoginModle(mydb.getLoginData());
			String reqtime = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
			String pwdEncrypted = PasswordSecurityUtils.encrypt(mydb.getPassword(), loginData.getAccountID(), reqtime);
			HashMap<String,String> param = new HashMap<>();
			// locationID is signed together with accountID and reqTime, because sign is computed
			// from the map before it is added.
			param.put("locationID", location.getLocationID());
			param.put("accountID", loginData.getAccountID());
			param.put("reqTime", reqtime);
			param.put("sign", SignUtils.generateSign(param,pwdEncrypted ));
			
			ETPayHttpsClient.getInstacne().requestPost("https://www.paygate.example/webservices/api/location/queryCity", param, 
					 new IxdarelPayHttpStateJsonTagCallback() {
						
						@Override
						public void Failure(Exception e,String tag) {
							EtToast.makeText_3(mcontext, "网络错误", Toast.LENGTH_SHORT).show();
							
						}
						
						@Override
						public void StateTrue(JSONObject json,String tag) throws JSONException {
							// The request tag is the province's locationID, so a reply for a
							// province already scrolled past is dropped. Example: choose A, then B
							// before A's cities return; A's reply carries tag A while
							// provinceModle is B, so only B's reply fills the city wheel.
							if(tag.equals(provinceModle.getLocationID())){
								List<IxdarelPayBankAddrModle> modles = new ArrayList<IxdarelPayBankAddrModle>();
								
									JSONArray array = json.getJSONArray("cities");
									for(int i = 0 ; i < array.length();i++){
										JSONObject ob = array.getJSONObject(i);
										IxdarelPayBankAddrModle modle = new IxdarelPayBankAddrModle();
										modle.setCode(ob.getString("code"));
										modle.setLocationID(ob.getString("locationID"));
										modle.setName(ob.getString("name"));
										modle.setPid(ob.getString("pid"));
										modles.add(modle);
									}
								initCityList(modles);
							}
							
						}
						
						@Override
						public void StateFalse(String message,String tag) {
							EtToast.makeText_3(mcontext, message, Toast.LENGTH_SHORT).show();
							
						}
						
						@Override
						public void JSONFalse(JSONException e,String tag) {
							EtToast.makeText_3(mcontext, "数据解析错误", Toast.LENGTH_SHORT).show();
							
						}
					}, location.getLocationID());
		}
		
		final void initCityList(final List<IxdarelPayBankAddrModle> modles){
			if(modles == null) return;
			String[] showAdaptS = new String[modles.size()];
			for(int s = 0 ; s < modles.size();s++){
				showAdaptS[s] = modles.get(s).getName();
			}
			// An empty list still yields a non-null blank cityModle, so confirm can report a
			// province with no city; a non-empty list preselects its first city to match
			// setCurrentItem(0) below.
			if(modles.size() == 0){
				cityModle = new IxdarelPayBankAddrModle();
			}else{
				cityModle = modles.get(0);
			}
			final ArrayWheelAdapter<String> provinceadapter = new ArrayWheelAdapter<String>(mcontext, showAdaptS);
			provinceadapter.setTextSize(18);
			if(cityListener != null){
				cityWheel.removeChangingListener(cityListener);
			}
			cityWheel.setViewAdapter(provinceadapter);
			cityWheel.setCurrentItem(0);
			// Only one listener is kept on the wheel; it reads the list of the latest call.
			cityListener = new OnWheelChangedListener() {// 监听

						@Override
						public void onChanged(WheelView wheel,int oldValue, int newValue) {

							// Indexes into the list captured by this call, which is the list the
							// wheel shows while this listener is attached.
							cityModle = modles.get(cityWheel.getCurrentItem());
				}
			};
			cityWheel.addChangingListener(cityListener);
		}
		
		/**
		 * Called once per create(): inflates a fresh layout into loginView, replacing any view
		 * given through setContentView, looks up the wheels, title and buttons, starts the
		 * province request, then attaches the view and the default button handlers.
		 */
		private void initLoginView(Context context,final ChooseBankAddressDialog dialog) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			loginView = inflater.inflate(R.layout.etongpay_chooseaddress_dialog, null);
			provinceWheel = (WheelView) loginView.findViewById(R.id.bankaddress_province);
			cityWheel = (WheelView) loginView.findViewById(R.id.bankaddress_city);
			titleView = (TextView) loginView.findViewById(R.id.dialog_title);
			cancleBtn = (Button) loginView.findViewById(R.id.dialog_cancle);
			confirmBtn = (Button) loginView.findViewById(R.id.dialog_confirm);
			provinceWheel.setBackGroundXml( R.drawable.wheel_bg, R.drawable.wheel_val);
			cityWheel.setBackGroundXml( R.drawable.wheel_bg, R.drawable.wheel_val);
			getProvince();
			dialog.addContentView(loginView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// These handlers read cancle and confrim at click time, so listeners stored by the
			// setters before create() take effect; cancel dismisses first and then calls the
			// stored listener, if any.
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(cancle != null){
						cancle.onClick(v);
					}
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a listener, or while cityModle is null during a city load, the click
					// is ignored and the dialog stays open.
					if(confrim!= null&&cityModle!=null&&provinceModle!=null){
						confrim.onClick(v,provinceModle,cityModle);
						dialog.dismiss();
					}
				}
			});
			
			
		}

		public interface OnClickListener {
			/**
			 * This method will be invoked when the confirm button in the dialog is clicked.
			 * 
			 * @param view
			 *            view clicked.
			 * @param provincemodle
			 *            selected province.
			 * @param citymodle
			 *            selected city.
			 */
			public void onClick(View view,IxdarelPayBankAddrModle provincemodle,IxdarelPayBankAddrModle citymodle);
		}
		/**
		 * Each call makes a new dialog, overwrites the builder's views and selection, and sends a
		 * new province request.
		 */
		public ChooseBankAddressDialog create(){
			dialog = new ChooseBankAddressDialog(mcontext, R.style.Dialog);
			initLoginView(mcontext,dialog);
			return dialog;
		}
		
		
	}
}
