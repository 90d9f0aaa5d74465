/*
 * Lists the logged-in member's saved water, electricity and gas payment accounts, opens a chosen
 * one in the bill query screen, and deletes entries through a confirm dialog. initView inflates
 * the layout and attaches the adapter; doBusiness then reads the member, requests the history and
 * wires the list and header listeners. The fetched list userRateInfos and its size toltalCount are
 * shared state: the adapter reads both to build rows, and a successful delete removes from the
 * list and decrements the count together. The ischange flag, flipped by the header's right button,
 * switches every row between browse and delete layout.
 */
package com.ixdarel.mall.activity.waterelectricitygas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.GetWaterElectricBalanceVO;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.WaterElectricityUserRateInfoVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WaterElectricityGasManager;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasDeleteRateHistroyResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.views.uview.MarqueeText;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyHistoryAcountActivity extends TitleBaseActivity {

	@ViewInject(R.id.head_line)
	private View headView;
	@ViewInject(R.id.history_acount_list)
	private ListView mHistoryAcountListView;
	@ViewInject(R.id.no_history_acount_tip)
	private TextView noAcountTip;
	private HistoryAcountAdapter mHistoryAcountAdapter;
	/**
	 * Created in the adapter's constructor; refreshSelected removes its keys.
	 */
	private Map<Integer, Integer> selected;
	private Member mMember;
	/**
	 * Row count reported by getCount; set from the fetched list size and decremented on each
	 * successful delete, so it tracks userRateInfos.size().
	 */
	private long toltalCount = 0;
	/**
	 * True while rows show their delete layout instead of the bill query layout.
	 */
	private boolean ischange = false;
	/**
	 * Most recently built delete dialog; its confirm and cancel buttons dismiss it.
	 */
	private AlertDialog builder;
	/**
	 * Stays null until a fetch returns a non-empty list; getCount returns 0 while it is null.
	 */
	List<WaterElectricityUserRateInfoVO> userRateInfos;

	@Override
	public void doBusiness(Context mContext) {
		// The member id is read by GetHistoryAcountList, so the member is resolved before the
		// request is sent.
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if (!ObjectUtils.isEmpty(lresult)) {
			mMember = lresult.getMemberVO();
		}
		GetHistoryAcountList();
		clickEditButton();
		mHistoryAcountListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Passed as null; showBatchDeletDialog builds its own message and does not read
				// this argument.
				String tip = null;
				showBatchDeletDialog(position, tip);
				return true;
			}
		});
		mHistoryAcountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				try {
					// CONTENTS holds a JSON object; a missing key among these fields throws
					// JSONException, which is printed and skips navigation.
					JSONObject c = new JSONObject(userRateInfos.get(index).CONTENTS);
					GetWaterElectricBalanceVO mGetWaterElectricBalanceVO = new GetWaterElectricBalanceVO();
					mGetWaterElectricBalanceVO.ProvId = c.getString("provCode");
					mGetWaterElectricBalanceVO.ProvName = c.getString("provName");
					mGetWaterElectricBalanceVO.account = c.getString("usercode");
					mGetWaterElectricBalanceVO.CityId = c.getString("cityCode");
					mGetWaterElectricBalanceVO.CityName = c.getString("cityName");
					mGetWaterElectricBalanceVO.PayProjectId = c.getString("payProjectId");
					mGetWaterElectricBalanceVO.PayProjectName = c.getString("payProjectName");
					mGetWaterElectricBalanceVO.PayUnitId = c.getString("unitsno");
					mGetWaterElectricBalanceVO.PayUnitName = c.getString("unitname");
					mGetWaterElectricBalanceVO.type = c.getString("bizType");
					// The remark key is optional: its absence is caught here and stored as an
					// empty string instead of aborting.
					try {
						mGetWaterElectricBalanceVO.contents = c.getString("remark");
					} catch (Exception e) {
						mGetWaterElectricBalanceVO.contents = "";
					}

					// The mobile number is taken from the first entry of the list.
					mGetWaterElectricBalanceVO.mobile = userRateInfos.get(0).RECEIPT_MOB;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(WaterElectricGasBillQueryActivity.BALANCE_INFO, mGetWaterElectricBalanceVO);
					mBundle.putBoolean("isFromHistroy", true);
					getOperation().startActivity(WaterElectricGasBillQueryActivity.class, mBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// Registered here and released in onDestroy.
		MallActivityFlowControlUtil.onCreate(this);
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.w_e_g_history_title);
		// The button starts as "Manage"; its visibility is set once the history fetch returns.
		mTitleHeaderBar.getmRightBtnView().setText("管理");
		setContentView(R.layout.activity_history_acount);
		// Injection must follow setContentView so the annotated fields resolve against this
		// layout, and the adapter is set only after the list view exists.
		ViewUtils.inject(this);
		mHistoryAcountAdapter = new HistoryAcountAdapter(this);
		mHistoryAcountListView.setAdapter(mHistoryAcountAdapter);
	}

	private void GetHistoryAcountList() {
		WaterElectricityGasManager.getInstance().getSearchBillHistroy(this, mMember.getId(), true,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasUserRateInfoResponse>(
						new OnCubeHttpResultListener<JavaGetWaterElectricGasUserRateInfoResponse>() {

							@Override
							public void onSuccess(JavaGetWaterElectricGasUserRateInfoResponse data) {
								// Response code "0" marks success; any other code shows a generic
								// error toast and leaves the current list as it is.
								if ("0".equals(data.getRespCode())) {

									// A non-empty list replaces the shared list and count together
									// and shows the manage button; a null or empty list hides the
									// list and button and shows the no-account tip.
									if (data.dataMap.userRateInfo != null && data.dataMap.userRateInfo.size() > 0) {
										userRateInfos = data.dataMap.userRateInfo;
										toltalCount = data.dataMap.userRateInfo.size();
										mTitleHeaderBar.getmRightBtnView().setEnabled(true);
										mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
										mHistoryAcountAdapter.notifyDataSetChanged();
									} else {
										mTitleHeaderBar.getmRightBtnView().setVisibility(View.INVISIBLE);
										mHistoryAcountListView.setVisibility(View.GONE);
										noAcountTip.setVisibility(View.VISIBLE);
									}
								} else {
									getOperation().showMsg("请求异常，请稍后再试");
								}
							}

							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("服务请求异常");
							}
						}, this));

	}

	/**
	 * Only registers the toggle listener; the returned value is the mode at registration time,
	 * which is false on the call from doBusiness.
	 */
	public Boolean clickEditButton() {
		// Toggles the list between browse mode and delete mode
		mTitleHeaderBar.getmRightBtnView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ischange) {
					mTitleHeaderBar.getmRightBtnView().setText("管理");
					// Both branches simply invert the flag; from false the button reads "Done" and
					// rows switch to delete mode.
					ischange = !ischange ? true : false;
				} else {
					mTitleHeaderBar.getmRightBtnView().setText("完成");
					ischange = !ischange ? true : false;
				}
				// Invalidating makes every visible row rebind, so getView applies the new layout
				// to each one.
				mHistoryAcountAdapter.notifyDataSetInvalidated();
			}
		});
		return ischange;
	}

	public void showBatchDeletDialog(final int position, String tip) {
		builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
		builder.setCanceledOnTouchOutside(false);
		// The dialog is shown first, then its window is widened to the full display width and its
		// content replaced with the custom layout.
		builder.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = builder.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = display.getWidth(); // 宽度
		builder.getWindow().setAttributes(lp);
		builder.getWindow().setGravity(Gravity.CENTER);
		Window window = builder.getWindow();
		// 设置布局
		window.setContentView(R.layout.delete_account_dialog);
		Button confirm = (Button) window.findViewById(R.id.confirm);
		Button cancel = (Button) window.findViewById(R.id.cancel);
		ImageView imageTip = (ImageView) window.findViewById(R.id.image_tip);
		TextView tipContents = (TextView) window.findViewById(R.id.TextTip);
		imageTip.setVisibility(View.GONE);
		tipContents.setX(70);
		// RATE_TYPE is parsed as an integer for the enum lookup, so a non-numeric value throws
		// NumberFormatException before the dialog gets its text.
		String valueTpye = Eenum.HydropowerCoalType.getValueByKey(Integer.valueOf(userRateInfos.get(position).RATE_TYPE));
		tipContents.setText("您确认删除账户为" + userRateInfos.get(position).RATE_NUMBER + "\n的" + valueTpye + "历史账户吗？");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes by the MEMBER_RATE_ID of the entry at the position captured when the
				// dialog was built; the dialog is dismissed right away, without waiting for the
				// response.
				WaterElectricityGasManager.getInstance().deleteRateHistroy(ThirdPartyHistoryAcountActivity.this,
						userRateInfos.get(position).MEMBER_RATE_ID, mMember.getId(), true,
						new AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasDeleteRateHistroyResponse>(
								new OnCubeHttpResultListener<JavaGetWaterElectricGasDeleteRateHistroyResponse>() {

									@Override
									public void onSuccess(JavaGetWaterElectricGasDeleteRateHistroyResponse data) {
										// A non-zero code leaves the list unchanged and shows no
										// message.
										if ("0".equals(data.getRespCode())) {
											// List and count shrink together so getCount stays
											// matched; with 3 entries, deleting position 1 leaves
											// 2 rows, and at zero the button and list are hidden
											// and the tip shown.
											userRateInfos.remove(position);
											toltalCount--;
											if (toltalCount == 0) {
												mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
												mHistoryAcountListView.setVisibility(View.GONE);
												noAcountTip.setVisibility(View.VISIBLE);
											}
											mHistoryAcountAdapter.notifyDataSetInvalidated();
											getOperation().showMsg("删除历史账户成功");
										}
									}

									@Override
									public void onFailure(FailData failData) {
										getOperation().showMsg("删除历史账户失败");
									}
								}, ThirdPartyHistoryAcountActivity.this));
				builder.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Builds one row per history entry from the activity's shared list, count and mode flag.
	 */
	public class HistoryAcountAdapter extends BaseAdapter {
		private Context context;

		@SuppressLint("UseSparseArrays")
		public HistoryAcountAdapter(Context context) {
			this.context = context;
			selected = new HashMap<Integer, Integer>();
		}

		@Override
		public int getCount() {
			// toltalCount is a long and is narrowed to int for the adapter contract.
			return (int) (userRateInfos == null ? 0 : toltalCount);
		}

		@Override
		public Object getItem(int position) {
			return userRateInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are positions, so they shift after a delete.
			return position;
		}

		/**
		 * Removes keys 0 through toltalCount minus 1 from the shared selected map.
		 */
		public void refreshSelected() {
			for (int j = 0; j < toltalCount; j++) {
				selected.remove(j);
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a new one is inflated and its children cached in a
			// ViewHolder tag, otherwise the cached holder is reused.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_history_acount, null);
				holder.billQueryLayout = (LinearLayout) convertView.findViewById(R.id.bill_query_ll);
				holder.deleteNoyesLayout = (LinearLayout) convertView.findViewById(R.id.delete_noyes_ll);
				holder.imgPayType = (ImageView) convertView.findViewById(R.id.center_img_pay_tay);
				holder.mPayType = (TextView) convertView.findViewById(R.id.pay_type_tv);
				holder.contactName = (TextView) convertView.findViewById(R.id.pay_acount_tv);
				holder.mRemarkcontents = (MarqueeText) convertView.findViewById(R.id.remarks_tv);
				holder.deleteImageBt = (ImageView) convertView.findViewById(R.id.delete_noyes_bill);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The body reads only position, never j, so every pass writes the same values into the
			// row.
			for (int j = 0; j < toltalCount; j++) {
				String mTypeStr = userRateInfos.get(position).RATE_TYPE.toString();
				String mCountents = "";
				try {
					// If remark is absent the JSONException is printed and mCountents stays empty,
					// which clears the remark text below.
					mCountents = new JSONObject(userRateInfos.get(position).CONTENTS.toString()).getString("remark");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Type codes "0", "1" and "2" set the water, electricity and gas label and icon;
				// any other code leaves whatever the recycled view showed before.
				if ("0".equals(mTypeStr)) {
					holder.mPayType.setText("水费");
					holder.imgPayType.setBackgroundResource(R.mipmap.app_ico_water);
				}
				if ("1".equals(mTypeStr)) {
					holder.mPayType.setText("电费");
					holder.imgPayType.setBackgroundResource(R.mipmap.app_ico_electricity);
				}
				if ("2".equals(mTypeStr)) {
					holder.mPayType.setText("燃气费");
					holder.imgPayType.setBackgroundResource(R.mipmap.app_ico_gas);
				}
				holder.contactName.setText(userRateInfos.get(position).RATE_NUMBER.toString());
				if (mCountents == null || "".equals(mCountents)) {
					holder.mRemarkcontents.setText("");
				} else {
					// A remark is shown with a leading dash, so "home" displays as "-home".
					holder.mRemarkcontents.setText("-" + mCountents);
				}
			}
			// The current mode is applied on each bind, which is what the invalidate in the toggle
			// relies on.
			if (ischange) {
				holder.deleteNoyesLayout.setVisibility(View.VISIBLE);
				holder.billQueryLayout.setVisibility(View.GONE);
			} else {
				holder.deleteNoyesLayout.setVisibility(View.GONE);
				holder.billQueryLayout.setVisibility(View.VISIBLE);
			}
			// The click listener is re-attached on each bind so a recycled row deletes the entry
			// at its current position.
			addListener(holder, position);
			holder.deleteImageBt.setTag(position);
			return convertView;
		}

		private void addListener(ViewHolder holder, final int position) {
			holder.deleteImageBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBatchDeletDialog(position, "");
				}
			});
		}

		/**
		 * Caches a row's child views so findViewById runs only when a row is first inflated.
		 */
		public final class ViewHolder {
			public LinearLayout billQueryLayout, deleteNoyesLayout;
			public ImageView imgPayType, deleteImageBt;
			public TextView mPayType, contactName;
			public MarqueeText mRemarkcontents;

		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration at the end of doBusiness.
		super.onDestroy();
		MallActivityFlowControlUtil.onDestroy(this);
	}
}
