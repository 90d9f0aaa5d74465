/*
 * Hotel room order confirmation screen. It reads the chosen room, hotel name, stay dates and room
 * query parameters from the launching intent, then shows a price equal to rooms × nightly rate ×
 * nights. It collects an arrival time range, a room count, one guest name and ID per room, and a
 * contact name and phone. Two dialogs feed the form: a time list where checking two hours sets an
 * ordered start-end range, and a grid of 1 to 8 rooms that rebuilds the guest list and recomputes
 * the price. Guest identities return through onActivityResult and are held in mCustomerNameIds.
 * Submitting needs a logged-in user and a passing checkValueNextBtn, then sends everything through
 * HotelBookManager and closes the screen on response code "0".
 */
package com.ixdarel.mall.activity.hotelbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.adapter.HotelCheckInCustomerAdapter;
import com.ixdarel.mall.adapter.HotelLeftRoomAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.HotelBookManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.request.hotelbook.JavaHotelBookSubmitOrderRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryRoomListRequest;
import com.ixdarel.mall.response.hotelbook.CheckInAndOutDateAndWeekAO;
import com.ixdarel.mall.response.hotelbook.HotelRoomAO;
import com.ixdarel.mall.response.hotelbook.JavaHotelBookSubmitOrdersRespense;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.widget.FixGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelRoomOrderComfirmActivity extends TitleBaseActivity implements ContactDialog.OnItemResponse {
	/**
	 * Request codes for the contact picker; both results are routed to the same phone field in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_RECEIVER_CONTACTOR = 0;
	private static final int REQUEST_CODE_DRAWEE_CONTACTOR = 1;

	@ViewInject(value = R.id.hotel_brand_image)
	private ImageView hotelBrandImage;
	@ViewInject(value = R.id.hotel_brand_name)
	private TextView timeValueTv;

	@ViewInject(value = R.id.room_type)
	private TextView roomType;
	@ViewInject(value = R.id.bed_type_brefast)
	private TextView bedTypeBrefast;
	@ViewInject(value = R.id.pay_amount_value)
	private TextView payAmountValue;
	@ViewInject(value = R.id.hotel_check_in_date)
	private TextView hotelCheckInDate;
	@ViewInject(value = R.id.hotel_check_out_date)
	private TextView hotelCheckOutDate;
	@ViewInject(value = R.id.check_in_nigth_amount)
	private TextView checkInNigthAmount;
	@ViewInject(value = R.id.check_in_name_id)
	private ListView checkInNameId;
	@ViewInject(value = R.id.contact_name)
	private EditText contactName;
	@ViewInject(value = R.id.contact_phone_number)
	private EditText contactPhoneNumber;
	@ViewInject(value = R.id.add_linkman_btn)
	private ImageView addLinkmanBtn;
	@ViewInject(value = R.id.arrive_hotel_time)
	private TextView arriveHotelTime;
	@ViewInject(value = R.id.left_room_number)
	private TextView leftRoomNumber;
	@ViewInject(value = R.id.hotel_room_orer_scrollview)
	private ScrollView mScrollView;
	/**
	 * Built anew each time the arrival-time dialog opens.
	 */
	private HotelTimeListAdapter mHotelListAdapter;
	private HotelCheckInCustomerAdapter mHotelCheckInCustomerAdapter;
	private HotelLeftRoomAdapter mHotelLeftRoomAdapter;
	/**
	 * One map per selectable hour under key "name", such as "21:00", built in intData.
	 */
	private List<Map<String, String>> timeList;
	/**
	 * Checked rows of the time dialog, keyed by row position; created by the HotelTimeListAdapter
	 * constructor, so it is reset each time the dialog opens.
	 */
	private Map<Integer, Integer> selected;
	/**
	 * Matched against the result code, not the request code, when guest name and ID data come
	 * back.
	 */
	public static final int REQUEST_CODE_SELECT_ID_CARD_AND_NAME = 2;
	/**
	 * Per-row checked flags for the time dialog, indexed by position; filled by intboolList and
	 * cleared once a range is complete.
	 */
	private List<Boolean> boolList = new ArrayList<Boolean>();
	private AlertDialog builder;
	/**
	 * Labels of the first and second checked hours; updataDismissDialogFlag orders them into
	 * startTime and endTime.
	 */
	private String flagTime_1;
	private String flagTime_2;
	private int flagTimeInt_1 = 0;
	private int flagTimeInt_2 = 0;
	private String startTime;
	private String endTime;
	/**
	 * Order total as a decimal string; recomputed whenever the room count changes and sent with
	 * the order.
	 */
	private String totalAmount;
	private String hotelName;
	private HotelRoomAO mHotelRoomAO;
	private CheckInAndOutDateAndWeekAO mCheckInAndOutDateAndWeekAO;
	private List<JavaHotelBookSubmitOrderRequest.GuestsInfo> mCustomerNameIds;
	private JavaHotelQueryRoomListRequest.GetHotelRoomListAo mGetHotelRoomListAo;
	@ViewInject(value = R.id.sumbit_order)
	private Button sumbitOrder;
	private ContactDialog dialog;
	/**
	 * Set to 1 or 2 by onActivityResult; only 1 lets a number chosen in ContactDialog fill the
	 * phone field.
	 */
	private int selectFlag;
	/**
	 * Digits of the room count label with its trailing "间" removed.
	 */
	private String payAmountValueStr;
	private List<Map<String, String>> roomList;
	/**
	 * Guest row index reported back with an ID card result.
	 */
	private int getLoaction = 0;
	private DisplayImageOptions options;

	@Override
	public void doBusiness(Context mContext) {
		// Image options: the view is cleared before loading, loading waits 500 ms, results are
		// cached in memory and on disk, and bitmaps are sampled down by powers of two and decoded
		// as ARGB_4444 to save memory.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_4444)
				.handler(new Handler()).build();
		// intData reads mHotelRoomAO, hotelName and the date object set in initView, and uses
		// options, so both must already be set.
		intData();
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.hotel_room_order_title);
		setContentView(R.layout.hotel_room_order_activity);
		ViewUtils.inject(this);
		mCustomerNameIds = new ArrayList<JavaHotelBookSubmitOrderRequest.GuestsInfo>();
		// The launching intent must carry extras holding all four keys; getExtras() returning null
		// would throw here.
		mHotelRoomAO = (HotelRoomAO) getIntent().getExtras().getSerializable("mHotelRoomAO");
		hotelName = getIntent().getExtras().getString("hotelName");
		mCheckInAndOutDateAndWeekAO = (CheckInAndOutDateAndWeekAO) getIntent().getExtras().getSerializable(
				"mCheckInAndOutDateAndWeekAO");
		mGetHotelRoomListAo = (JavaHotelQueryRoomListRequest.GetHotelRoomListAo) getIntent().getExtras().getSerializable(
				"mGetHotelRoomListAo");

	}

	/**
	 * Reads the picked contact. With several numbers it opens ContactDialog, whose choice arrives
	 * in onItemResponse. With exactly one number it fills the phone field directly. With none it
	 * does nothing.
	 */
	private void dataToContactor(ImageView selectContactor, Intent data) {
		boolean has = true;
		try {
			Uri uri = data.getData();
			NewContact mObj = Utils.dataToContactorInner(HotelRoomOrderComfirmActivity.this, uri);
			final int size = mObj.phoneNumbers.size();
			if (size > 1) {
				dialog = new ContactDialog(HotelRoomOrderComfirmActivity.this, mObj);
				dialog.setOnItemResponse(this);
				dialog.show();

			} else if (size == 1) {
				LogUtils.d("phoneNumber = " + mObj.phoneNumbers.get(0));
				final String fnumber = mObj.phoneNumbers.get(0);
				if (selectContactor == addLinkmanBtn) {
					contactPhoneNumber.setText(Utils.numberInputFilterV2(fnumber));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure it checks the READ_CONTACTS permission. It only tells the user when
			// the permission is missing, and it only logs a NullPointerException, such as one
			// raised by a null result intent.
			int state = getPackageManager().checkPermission("android.permission.READ_CONTACTS", getPackageName());
			has = (state == PackageManager.PERMISSION_GRANTED);
			if (!has) {
				if (e instanceof NullPointerException) {
					LogUtils.d("在通讯录界面直接按了返回");
				} else {
					getOperation().showMsg("主人，通讯录读取权限被您限制了...");

				}
			}
		}
	}

	public void scrollTop() {
		mScrollView.scrollTo(0, 0);
	}

	@SuppressLint("SimpleDateFormat")
	private void intData() {
		if (Utils.isUrl(mHotelRoomAO.getImgUrl())) {
			ImageLoader.getInstance().displayImage(mHotelRoomAO.getImgUrl(), hotelBrandImage, options);

		}
		timeValueTv.setText(hotelName);
		roomType.setText(mHotelRoomAO.getRoomTypeName());
		// This text is replaced at 208 by the combined bed, breakfast and occupancy label.
		bedTypeBrefast.setText(mHotelRoomAO.getBreakfast());
		// Bed type code "3" picks the first bed label, and anything else picks the second.
		// Breakfast "0" picks "有早餐", and anything else picks "无早餐". Guest capacity is appended.
		String bedTypeCode = ("3".equals(mHotelRoomAO.getBedTypeCode()) ? "大床" : "中床") + "  "
				+ ("0".equals(mHotelRoomAO.getBreakfast()) ? "有早餐" : "无早餐") + "  可住"
				+ mHotelRoomAO.getNumberOfGuests() + "人";
		bedTypeBrefast.setText(bedTypeCode);
		// The initial room count comes from the label's text in the layout, so it must parse as an
		// integer once "间" is removed.
		payAmountValueStr = leftRoomNumber.getText().toString().replace("间", "");
		// Non-digits are stripped from the nights text before parsing. For example, "2间", rate
		// "300" and a nights text of "3晚" give 2 × 300 × 3 = 1800. The rate must be a whole-number
		// string or parseInt throws.
		totalAmount = (Integer.parseInt(payAmountValueStr) * Integer.parseInt(mHotelRoomAO.getAmountBeforeTax())
				* Integer.parseInt(mCheckInAndOutDateAndWeekAO.getCheckInNitghNum().replaceAll("\\D", "")))
				+ "";
		payAmountValue.setText("¥" + FormatTool.formatPriceStr(totalAmount));
		hotelCheckInDate.setText("入住：" + mCheckInAndOutDateAndWeekAO.getCheckInDate());
		hotelCheckOutDate.setText("离店：" + mCheckInAndOutDateAndWeekAO.getCheckOutDate());
		checkInNigthAmount.setText(mCheckInAndOutDateAndWeekAO.getCheckInNitghNum());
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("HH:mm");
		String time = format.format(date);
		// The first two characters of "HH:mm" give the current hour, for example 21 at 21:40.
		String hour = time.substring(0, 2);
		int currentTime = Integer.parseInt(hour);
		timeList = new ArrayList<Map<String, String>>();
		// Lists hours from the current hour through 24 inclusive. At 21:40 this gives 21:00,
		// 22:00, 23:00 and 24:00.
		for (int i = currentTime; i < 25; i++) {
			Map<String, String> map = new HashMap<String, String>();
			String timeValue = i + ":00";

			map.put("name", timeValue);

			timeList.add(map);
		}

		roomList = new ArrayList<Map<String, String>>();
		// Room choices run from "1间" to "8间" under key "room".
		for (int i = 1; i <= 8; i++) {
			Map<String, String> map = new HashMap<String, String>();
			String roomValue = i + "间";

			map.put("room", roomValue);

			roomList.add(map);
		}

		// The guest list must be rebuilt before it is displayed, so there is one empty guest entry
		// per room.
		creatCoustnerItem();
		updataCustomerList();
	}

	@OnClick(value = { R.id.arrive_hotel_time_linear })
	private void OnClickSelectTime(View v) {
		showSelectTimeDialog();
	}

	@OnClick(value = { R.id.left_room_time_linear })
	private void OnClickSelectRoomNumber(View v) {
		showSelectLeftRoomDialog();
	}

	/**
	 * Appends one false per hour row. Because it appends rather than resets, it relies on boolList
	 * having been cleared after the previous range was completed.
	 */
	private void intboolList() {
		for (int i = 0; i < timeList.size(); i++) {
			boolList.add(false);
		}
	}

	private void updataDismissDialogFlag() {
		// Drops the trailing ":00" to get the hour, so "9:00" gives 9 and "24:00" gives 24.
		flagTimeInt_1 = Integer.parseInt(flagTime_1.substring(0, flagTime_1.length() - 3));
		flagTimeInt_2 = Integer.parseInt(flagTime_2.substring(0, flagTime_2.length() - 3));
		// Orders the two picks so startTime is the earlier hour, whichever was checked first.
		// Checking 14:00 then 11:00 gives 11:00 to 14:00.
		if (flagTimeInt_1 > flagTimeInt_2) {
			startTime = flagTime_2;
			endTime = flagTime_1;
		} else {
			startTime = flagTime_1;
			endTime = flagTime_2;
		}
	}

	@SuppressLint("RtlHardcoded")
	public void showSelectTimeDialog() {
		// The dialog is shown before its window is sized and given content; window attributes and
		// setContentView are applied to the live window.
		builder = new AlertDialog.Builder(HotelRoomOrderComfirmActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
		builder.show();
		WindowManager wm = getWindowManager();
		Display dis = wm.getDefaultDisplay();
		WindowManager.LayoutParams attr = builder.getWindow().getAttributes();
		// Full display width, three quarters of its height, placed 200 pixels below the top-left
		// corner.
		attr.width = dis.getWidth();
		attr.height = dis.getHeight() * 3 / 4;
		attr.y = 200;
		builder.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		builder.getWindow().setAttributes(attr);
		Window window = builder.getWindow();
		window.setContentView(R.layout.select_arrive_hotel_time_dialog);
		ListView timeListView = (ListView) window.findViewById(R.id.time_list);
		mHotelListAdapter = new HotelTimeListAdapter(this, timeList, 12);
		timeListView.setAdapter(mHotelListAdapter);
		// Must follow adapter creation so boolList has an entry for every row before any checkbox
		// fires.
		intboolList();
	}

	public void showSelectLeftRoomDialog() {
		builder = new AlertDialog.Builder(HotelRoomOrderComfirmActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
		builder.show();
		WindowManager wm = getWindowManager();
		Display dis = wm.getDefaultDisplay();
		WindowManager.LayoutParams attr = builder.getWindow().getAttributes();
		attr.width = dis.getWidth();
		// Full width, two fifths of the display height, 300 pixels from the top.
		attr.height = dis.getHeight() * 2 / 5;
		attr.y = 300;
		builder.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		builder.getWindow().setAttributes(attr);
		Window window = builder.getWindow();
		window.setContentView(R.layout.select_left_room_number_dialog);
		FixGridView roomGridView = (FixGridView) window.findViewById(R.id.left_room_gridview);
		// The current label is passed so the grid can mark the existing room count.
		mHotelLeftRoomAdapter = new HotelLeftRoomAdapter(this, roomList, leftRoomNumber.getText().toString());
		roomGridView.setAdapter(mHotelLeftRoomAdapter);
		roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mHotelLeftRoomAdapter.updateSelect(position);
				leftRoomNumber.setText(roomList.get(position).get("room"));
				builder.dismiss();
				// Changing the room count discards any guests already entered, because the list is
				// recreated empty with one entry per room.
				creatCoustnerItem();
				updataCustomerList();
				payAmountValueStr = leftRoomNumber.getText().toString().replace("间", "");
				// Same total as in intData, using the new count. For example, choosing "3间" at
				// rate 300 for 2 nights gives 1800.
				totalAmount = (Integer.parseInt(payAmountValueStr)
						* Integer.parseInt(mHotelRoomAO.getAmountBeforeTax()) * Integer
						.parseInt(mCheckInAndOutDateAndWeekAO.getCheckInNitghNum().replaceAll("\\D", ""))) + "";
				payAmountValue.setText("¥" + FormatTool.formatPriceStr(totalAmount));
				mHotelCheckInCustomerAdapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * Clears mCustomerNameIds and adds one empty GuestsInfo per room in the label. For example,
	 * "3间" gives three entries with no name or ID.
	 */
	private void creatCoustnerItem() {
		int leftRoom = Integer.parseInt(leftRoomNumber.getText().toString().replace("间", ""));
		mCustomerNameIds.clear();
		for (int i = 0; i < leftRoom; i++) {
			JavaHotelBookSubmitOrderRequest.GuestsInfo mCoustomer = new JavaHotelBookSubmitOrderRequest.GuestsInfo();
			mCustomerNameIds.add(mCoustomer);
		}
	}

	/**
	 * A new adapter is created on each call, so edits held only by the old adapter are dropped
	 * unless already copied into mCustomerNameIds.
	 */
	private void updataCustomerList() {
		mHotelCheckInCustomerAdapter = new HotelCheckInCustomerAdapter(this, this, mCustomerNameIds);
		checkInNameId.setAdapter(mHotelCheckInCustomerAdapter);
		if (mHotelCheckInCustomerAdapter == null) {
			return;
		}
		// The list sits inside a ScrollView, so its height is fixed to the sum of all row heights
		// plus dividers. For example, three 120-pixel rows with 2-pixel dividers give 360 + 2 × 2
		// = 364.
		int totalHeight = 0;
		for (int size = 0, len = mHotelCheckInCustomerAdapter.getCount(); size < len; size++) {
			View listItem = mHotelCheckInCustomerAdapter.getView(size, null, checkInNameId);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = checkInNameId.getLayoutParams();
		params.height = totalHeight
				+ (checkInNameId.getDividerHeight() * (checkInNameId.getCount() - 1));
		checkInNameId.setLayoutParams(params);

	}

	/**
	 * Inner adapter so it can write the activity's selected map, flag times, boolList and the
	 * arrival label directly.
	 */
	public class HotelTimeListAdapter extends BaseAdapter {
		private Context mContext;
		private List<Map<String, String>> timeList;
		private int currentTime;

		public HotelTimeListAdapter(Context context, List<Map<String, String>> timeList, int currentTime) {
			super();
			this.mContext = context;
			this.timeList = timeList;
			this.currentTime = currentTime;
			selected = new HashMap<Integer, Integer>();

		}

		@Override
		public int getCount() {

			return timeList == null ? 0 : timeList.size();
		}

		@Override
		public Object getItem(int position) {

			return timeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Removes the keys 0 through size-1, which clears every possible row position from
		 * selected.
		 */
		public void refreshSelected() {
			for (int i = 0; i < timeList.size(); i++) {
				selected.remove(i);
			}
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_time,
						null);
				holder.timeValueTv = (TextView) convertView.findViewById(R.id.payee_acount);
				holder.selectingTime = (CheckBox) convertView.findViewById(R.id.selecting_acount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text color is reset on every bind because convertView may be a recycled row.
			holder.timeValueTv.setTextColor(getResources().getColor(R.color.normal_black));
			final Map<String, String> map = timeList.get(position);
			holder.timeValueTv.setText(map.get("name"));
			// The listener is attached before the checked state is restored, and the tag set at
			// 414 is what the listener uses to find the row.
			addListener(holder, position);
			holder.selectingTime.setTag(position);
			if (selected.containsKey(position)) {
				holder.selectingTime.setChecked(true);
			} else {
				holder.selectingTime.setChecked(false);
			}
			return convertView;
		}

		private void addListener(final ViewHolder holder, final int position) {
			holder.selectingTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
					if (isChecked) {

						// Only the first check of a row is stored, keyed and valued by its
						// position.
						if (!selected.containsKey(cb.getTag())) {

							selected.put((Integer) cb.getTag(), position);
						}
						// The size test labels the pick as first or second. Unchecking the first
						// and checking another row makes that new row the first again.
						if (selected.size() == 1) {
							flagTime_1 = timeList.get((Integer) cb.getTag()).get("name");
						}
						if (selected.size() == 2) {
							flagTime_2 = timeList.get((Integer) cb.getTag()).get("name");
							updataDismissDialogFlag();
						}
						// Indexed by row position, so boolList must hold at least timeList.size()
						// entries.
						boolList.set(position, true);
					} else {
						selected.remove((Integer) cb.getTag());
						boolList.set(position, false);
					}
					// A second checked time completes the arrival range and closes the dialog
					if (selected.size() == 2) {
						builder.dismiss();
						boolList.clear();
						arriveHotelTime
								.setText(startTime + "-" + endTime);
					}
				}
			});
		}

		public final class ViewHolder {

			public TextView timeValueTv;
			public CheckBox selectingTime;
		}
	}

	@OnClick(value = { R.id.add_receieve_linkman_btn })
	private void selectReceiverContactor(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_RECEIVER_CONTACTOR);
	}

	@OnClick(value = { R.id.sumbit_order })
	private void OnClickSumbitBtn(View view) {
		// Disabled against repeated taps; each non-finishing path below re-enables it.
		sumbitOrder.setEnabled(false);
		if (UserManager.getInstance().isCheckLogin()) {
			if (checkValueNextBtn()) {
				HotelBookManager.getInstance().creatHotelRoomOrder(
						this,
						mGetHotelRoomListAo.getCityCode(),
						mGetHotelRoomListAo.getHotelId(),
						mHotelRoomAO.getRoomId(),
						contactName.getText().toString(),
						contactPhoneNumber.getText().toString(),
						mGetHotelRoomListAo.getStartDate(),
						mGetHotelRoomListAo.getEndDate(),
						startTime,
						endTime,
						"特殊要求",
						mCustomerNameIds,
						String.valueOf(Eenum.OrderFrom.APP.getKey()),
						mHotelRoomAO.getAmountBeforeTax(),
						String.valueOf(mCustomerNameIds.size()),
						totalAmount,
						UserManager.getInstance().getLoginUser().getMemberVO()
								.getId(),
						UserManager.getInstance().getLoginUser().getMemberVO()
								.getpUserName(),
						new AsyncJavaCubeHttpModelResponseHandler<JavaHotelBookSubmitOrdersRespense>(
								new OnCubeHttpResultListener<JavaHotelBookSubmitOrdersRespense>() {

									@Override
									public void onSuccess(
											JavaHotelBookSubmitOrdersRespense data) {
										// Only response code "0" counts as a booked order and
										// closes the screen; any other code just re-enables the
										// button.
										if ("0".equals(data.getRespCode())) {
											getOperation().showMsg("预订成功，请到门店支付");
											finish();
										}
										sumbitOrder.setEnabled(true);
									}

									@Override
									public void onFailure(FailData failData) {
										getOperation().showMsg("获取数据失败");
										sumbitOrder.setEnabled(true);
									}
								}, HotelRoomOrderComfirmActivity.this));
			} else {
				sumbitOrder.setEnabled(true);
			}
		} else {
			// When not logged in, nothing is sent; the login screen opens with a marker of the
			// page that requested it.
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.CreatOrderHotelRoom);
			getOperation().startActivity(LoginActivity.class, bundle);
			sumbitOrder.setEnabled(true);
		}

	}

	private boolean checkValueNextBtn() {
		// Replaces the field with the adapter's list, so the validated and submitted guests are
		// the adapter's current entries.
		mCustomerNameIds = mHotelCheckInCustomerAdapter.getCustomerNameIds();

		if (StringUtil.isNullOrEmpty(arriveHotelTime.getText().toString())) {
			getOperation().showMsg("请选择到店时间");
			return false;
		} else {
			String arriveTime = arriveHotelTime.getText().toString();
			// Parses "H:00-H:00" text. For "9:00-12:00" the start is "9" and the end is the text
			// between "-" and the last ":", "12".
			String startArriveTime = arriveTime.substring(0, arriveTime.indexOf(":"));
			String lateArriveTime = arriveTime.substring(arriveTime.indexOf("-") + 1, arriveTime.lastIndexOf(":"));
			int startArriveTimeInt = Integer.parseInt(startArriveTime);
			int lateArriveTimeInt = Integer.parseInt(lateArriveTime);
			// A span over 3 hours is rejected. 9 to 12 passes, and 9 to 13 fails.
			if (Math.abs(lateArriveTimeInt - startArriveTimeInt) > 3) {
				getOperation().showMsg("到店时段起止时间必须在3小时内");
				return false;
			}
		}
		// Each room's guest needs both an ID number and a name; the first incomplete entry stops
		// validation.
		for (int i = 0; i < mCustomerNameIds.size(); i++) {
			if ((StringUtil.isNullOrEmpty(mCustomerNameIds.get(i).getGuestIdNo()) || StringUtil
					.isNullOrEmpty(mCustomerNameIds.get(i).getGuestName()))) {
				getOperation().showMsg("请添加入住人（每间客房一位");
				return false;

			}
		}

		if (contactName.getText().toString().length() < 1) {
			getOperation().showMsg("请检查联系人信息");
			return false;
		}
		// Spaces are removed first. Fewer than 11 characters gets one message, and anything
		// failing Utils.isMobileNumber gets another.
		if (contactPhoneNumber.getText().toString().replaceAll(" ", "").length() < 11) {
			getOperation().showMsg(getString(R.string.pay_phone_num_error2));
			return false;
		} else if (!Utils.isMobileNumber(contactPhoneNumber.getText().toString().replaceAll(" ", ""))) {
			getOperation().showMsg(getString(R.string.pay_phone_num_error));
			return false;
		}
		return true;
	}

	@Override
	public void onItemResponse(String name, String phoneNumber) {

		LogUtils.d("点击dialog");
		// selectFlag was set in onActivityResult after the dialog was opened, so by the time the
		// user taps a number it reflects which request opened the picker.
		if (selectFlag == 1) {
			contactPhoneNumber.setText(Utils.numberInputFilterV2(phoneNumber));
		}
		dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both contact request codes call dataToContactor with addLinkmanBtn, so either one fills
		// the single contact phone field.
		if (requestCode == REQUEST_CODE_RECEIVER_CONTACTOR) {
			dataToContactor(addLinkmanBtn, data);
			selectFlag = 1;
		}
		if (requestCode == REQUEST_CODE_DRAWEE_CONTACTOR) {
			dataToContactor(addLinkmanBtn, data);
			selectFlag = 2;
		}
		// Runs regardless of request code whenever the result code is 2; data must then carry
		// "position", "iDCard" and "userName".
		if (resultCode == REQUEST_CODE_SELECT_ID_CARD_AND_NAME) {

			getLoaction = data.getIntExtra("position", 0);
			// Rejects an ID already used by any other guest row and leaves the target row
			// unchanged. The row's own previous ID is excluded so it can be re-entered.
			for (int i = 0; i < mCustomerNameIds.size(); i++) {
				if (i != getLoaction) {
					String iCustomerId = data.getStringExtra("iDCard");
					if (iCustomerId.equals(mCustomerNameIds.get(i).getGuestIdNo())) {
						getOperation().showMsg("此身份证已存在，请重新输入");
						return;

					}

				}
			}
			mCustomerNameIds.get(getLoaction).setGuestIdNo(data.getStringExtra("iDCard"));
			mCustomerNameIds.get(getLoaction).setGuestName(data.getStringExtra("userName"));

			// The list is rebuilt so the new name and ID appear and the list height is measured
			// again.
			updataCustomerList();
		}
	}

}
