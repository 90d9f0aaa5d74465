/*
 * Shows the logged-in member's saved contacts in a panel anchored to the bottom of the screen,
 * lets the user tick passengers, and returns the ticked contacts to the caller. doBusiness reads
 * the member, installs the pull-to-refresh handler, attaches the adapter and posts an auto
 * refresh; the refresh start calls reload, which runs reset and then getPassengerList. The
 * response fills itemContacts and toltalCount, and the adapter reads both. Checkbox changes write
 * into the shared selected map, which submit reads to build its result. UPDATE_VIEW events from
 * EventBus start the same reload, and closing goes through closeAnimation, which finishes only
 * after the slide-out ends.
 */
package com.ixdarel.mall.activity.trainticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.ContactPersonListActivity;
import com.ixdarel.mall.activity.member.ContactPersonManagerActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.AccountContactManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.ContactsListResult;
import com.ixdarel.mall.response.user.JavaContactListRespense;
import com.ixdarel.mall.response.user.LoginResult;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyTrainTicketActivity extends MyActivity {
	/**
	 * Key under which submit stores the list of ticked contacts in the result bundle.
	 */
	public final static String CONTACTORS = "CONTACTORS";
	public final static int RESULT_CODE_CUSTOMER = 0x0065;
	/**
	 * Result code that submit sets when it returns ticked contacts.
	 */
	public final static int RESULT_CODE_CONTACOTOR = 0x0066;
	/**
	 * True from each reset until the next loadComplet; loadComplet ends the refresh indicator and
	 * shows the header line only while it is true.
	 */
	private boolean isFirst = true;
	/**
	 * Contacts from the last successful response, or null before any load or when the response
	 * carries none; the adapter, submit and both edit paths index into it by row position.
	 */
	private ArrayList<ContactsListResult.McontactsList> itemContacts;
	/**
	 * Size of itemContacts, or 0 when it is null; getCount returns it, and reset zeroes it so the
	 * list shows empty while a request is pending.
	 */
	private long toltalCount = 0;
	private View bottomNoRecordView;
	private TextView noMorePassenger;
	/**
	 * Gains one false entry per contact on every successful load; the checkbox listener sets the
	 * entry at the row's position.
	 */
	private List<Boolean> boolList = new ArrayList<Boolean>();
	private Member mMember;
	private PassengerAdapter adapter;
	private View mLineView;
	/**
	 * Maps each ticked row position to itself. The adapter constructor creates the map, so the
	 * adapter must exist before reset or the listeners use it.
	 */
	private Map<Integer, Integer> selected;
	/**
	 * Request code for ContactPersonListActivity, which is started from the take_phone_ly click;
	 * its result comes back through onActivityResult.
	 */
	public final static int REQUEST_CODE_SELECT_NAEM_MOBILE = 0x0007;
	/**
	 * True from the start of the close animation until it ends, so repeated back or cancel presses
	 * do not start a second animation.
	 */
	private boolean isAnimated;

	@ViewInject(R.id.train_ly)
	private RelativeLayout trainTicket;
	@ViewInject(R.id.passenger_refresh_fl)
	private PtrClassicFrameLayout mRefresh;
	@ViewInject(R.id.passenger_list)
	private ListView passengerlist;
	@ViewInject(R.id.add_passenger_btn)
	private Button addPassengerBtn;
	@ViewInject(R.id.delete_noyes)
	private Button selete;
	@ViewInject(R.id.cancel_buy_ticket)
	private Button cancelBuyTicket;

	@Override
	public void doBusiness(Context mContext) {
		// When no user is logged in, mMember stays unset; getPassengerList reads its id.
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if (!ObjectUtils.isEmpty(lresult)) {
			mMember = lresult.getMemberVO();
		}
		// Installs the refresh handler first, so the auto refresh posted below reaches reload.
		setListener();
		// Constructing the adapter also creates the selected map that reset clears.
		adapter = new PassengerAdapter(this);
		passengerlist.setAdapter(adapter);
		// The refresh is posted 100 ms later, after layout. It fires onRefreshBegin, which calls
		// reload and then getPassengerList.
		mRefresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				mRefresh.autoRefresh();
			}
		}, 100);
		// Registers for SimpleEvent delivery; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	@SuppressLint("InflateParams")
	public void initView() {
		setContentView(R.layout.select_passenger_activity);
		ViewUtils.inject(this);
		// Footer is inflated once and then added or removed as the contact count changes.
		bottomNoRecordView = LayoutInflater.from(this).inflate(
				R.layout.train_ticket_tip, null);
		noMorePassenger = (TextView) bottomNoRecordView
				.findViewById(R.id.no_result_tv);
		// A 0.5 dp grey header line, kept invisible until a first load finds contacts.
		mLineView = new View(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 0.5f));
		mLineView.setLayoutParams(layoutParams);
		mLineView.setBackgroundColor(Color.parseColor("#ffc4c4c4"));
		mLineView.setVisibility(View.INVISIBLE);
		passengerlist.addHeaderView(mLineView);
		passengerlist.setHeaderDividersEnabled(false);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The window spans the full width and two thirds of the screen height at the bottom. For
		// example, a height of 1920 gives 1920 - 640 = 1280.
		int height = wm.getDefaultDisplay().getHeight();
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				height - height / 3);
		getWindow().setGravity(Gravity.BOTTOM);
		// Touches outside the panel do not close it; closing goes through back or cancel, and both
		// animate.
		this.setFinishOnTouchOutside(false);
		mRefresh.setLastUpdateTimeRelateObject(this);
	}

	/**
	 * Requests the contacts of mMember's id. Both callbacks end with loadComplet, so the refresh
	 * indicator stops on success and on failure.
	 */
	public void getPassengerList() {
		AccountContactManager.getInstance().AccountContactInfo(this,
				mMember.getId(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaContactListRespense>(
						new OnCubeHttpResultListener<JavaContactListRespense>() {

							@Override
							public void onFailure(FailData failData) {
								BuyTrainTicketActivity.this
										.getOperation().showMsg("连接失败");
								loadComplet();
							}

							@Override
							public void onSuccess(JavaContactListRespense data) {
								itemContacts = data.getmContactsList()
										.getContacts();
								if (itemContacts == null) {
									toltalCount = 0;
								} else {
									toltalCount = data.getmContactsList()
											.getContacts().size();
								}
								// Five or more contacts drop the footer. Fewer keep it, with an
								// empty-list prompt for 0 contacts or a no-more-contacts note for
								// 1 to 4; for example, 3 contacts give the no-more note.
								if (toltalCount >= 5 && itemContacts != null) {
									passengerlist
											.removeFooterView(bottomNoRecordView);
								} else {
									if (toltalCount == 0
											|| (itemContacts == null)) {
										noMorePassenger.setText("联系人为空，请添加联系人");
									} else {
										noMorePassenger.setText("没有更多联系人了");
									}
									passengerlist.addFooterView(bottomNoRecordView);
								}
								// The list is shown and redrawn only when contacts arrived; an
								// empty result relies on the redraw that reset already made with a
								// count of 0.
								if ((itemContacts != null) && (toltalCount > 0)) {
									passengerlist.setVisibility(View.VISIBLE);
									// Appends rather than replaces, so boolList keeps growing by
									// toltalCount on each load.
									for (int i = 0; i < toltalCount; i++) {
										boolList.add(false);
									}
									adapter.notifyDataSetChanged();
								}
								loadComplet();
							}
						}, this));
	}

	@Override
	public void onBackPressed() {
		closeAnimation();
	}

	/**
	 * 关闭 动画
	 */
	public void closeAnimation() {
		if (!isAnimated) {
			Animation mAnimClose = AnimationUtils.loadAnimation(this,
					R.anim.anim_raise_bottom_out);
			// Keeps the panel at its slid-out position so it does not snap back before finish
			// takes effect.
			mAnimClose.setFillAfter(true);
			mAnimClose.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimated = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					finish();
					// Sets the activity transition right after finish, then clears the guard.
					overridePendingTransition(R.anim.anim_raise_bottom_in,
							R.anim.anim_raise_bottom_out);
					isAnimated = false;
				}
			});
			trainTicket.setAnimation(mAnimClose);
			trainTicket.startAnimation(mAnimClose);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_NAEM_MOBILE:
			if (data != null) {
				String userName = data.getStringExtra("userName");
				String mobile = data.getStringExtra("mobile");
			}
			break;

		default:
			break;
		}
	}

	@OnClick(R.id.take_phone_ly)
	private void addBuyTrainTicket(View view) {
		Bundle bundle = new Bundle();
		// Tells ContactPersonListActivity which screen started it.
		bundle.putString("ActivityName", "BuyTrainTicketActivity");
		getOperation().startActivityForResult(
				ContactPersonListActivity.class, bundle,
				REQUEST_CODE_SELECT_NAEM_MOBILE);
	}

	@OnClick(R.id.cancel_buy_ticket)
	private void cancelBuyTrainTicket(View view) {
		closeAnimation();
	}

	@OnClick(R.id.add_passenger_btn)
	private void addPassenger(View view) {
		Bundle bundle = new Bundle();
		// Passes the current contacts, which is null before the first successful load.
		bundle.putParcelableArrayList("itemContacts",
				itemContacts);
		getOperation().startActivity(ContactPersonManagerActivity.class, bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(SimpleEvent mSimpleEvent) {
		// Only UPDATE_VIEW messages reload the list, for example after a contact was edited in
		// another screen.
		if (mSimpleEvent != null
				&& mSimpleEvent.getMessage() == SimpleEvent.UPDATE_VIEW) {
			reload();
		}
	}

	private void loadComplet() {
		if (isFirst) {
			mRefresh.refreshComplete();
			if (toltalCount > 0) {
				mLineView.setVisibility(View.VISIBLE);
			}
		}
		// Cleared after any completion, so a later completion without a reset leaves the indicator
		// and line alone.
		isFirst = false;
	}

	private void reload() {
		reset();
		getPassengerList();
	}

	private void setListener() {
		mRefresh.setPtrHandler(new PtrHandler() {
			// Every refresh start, whether pulled or automatic, reruns the full reset and fetch.
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				reload();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is allowed only when passengerlist itself is scrolled to the top, checked
				// in place of the content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						passengerlist, header);
			}
		});
	}

	/**
	 * Clears ticks and zeroes the count before the new request, and sets isFirst again so the next
	 * loadComplet ends the refresh. itemContacts keeps its old value until the response replaces
	 * it.
	 */
	private void reset() {
		selected.clear();
		toltalCount = 0;
		isFirst = true;
		adapter.notifyDataSetChanged();
		passengerlist.removeFooterView(bottomNoRecordView);
		mLineView.setVisibility(View.INVISIBLE);
	}

	// 确定按钮：把勾选的联系人返回给调用方
	@OnClick(R.id.confirm_passenger_btn)
	private void submit(View view) {
		// Checks only that contacts were loaded. With contacts loaded but none ticked, an empty
		// list is returned.
		if ((itemContacts != null) && (itemContacts.size() != 0)) {
			ArrayList<ContactsListResult.McontactsList> contactors = new ArrayList<ContactsListResult.McontactsList>();
			// Walks positions in list order, so the result follows list order rather than the
			// order of ticking.
			for (int i = 0; i < itemContacts.size(); i++) {
				if (selected.containsKey(i)) {
					contactors.add(itemContacts.get(i));
				}
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList(CONTACTORS, contactors);
			intent.putExtras(bundle);
			intent.putExtras(bundle);
			setResult(RESULT_CODE_CONTACOTOR, intent);
			finish();
		} else {
			getOperation().showMsg("请先选择乘客");
		}
	}

	public class PassengerAdapter extends BaseAdapter {
		private Context context;

		@SuppressLint("UseSparseArrays")
		public PassengerAdapter(Context context) {
			this.context = context;
			selected = new HashMap<Integer, Integer>();
		}

		@Override
		public int getCount() {
			// Cast from long; it stays 0 while itemContacts is null, even if toltalCount was set.
			return (int) (itemContacts == null ? 0 : toltalCount);
		}

		@Override
		public Object getItem(int position) {
			return itemContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Removes keys 0 through toltalCount - 1, which covers every position the list can tick.
		 */
		public void refreshSelected() {
			for (int i = 0; i < toltalCount; i++)
				selected.remove(i);
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.account_contact_item, null);
				holder.mUserNumber = (TextView) convertView
						.findViewById(R.id.contact_number);
				holder.contactName = (TextView) convertView
						.findViewById(R.id.contact_name);
				holder.contactAcuuont = (TextView) convertView
						.findViewById(R.id.id_card);
				holder.seletePassengerBtn = (CheckBox) convertView
						.findViewById(R.id.selete_passenger);
				holder.editPassengerBtn = (Button) convertView
						.findViewById(R.id.edit_passenger_btn);
				holder.deleteNoYesLY = (LinearLayout) convertView
						.findViewById(R.id.delete_noyes_ly);
				holder.editPassengerLY = (LinearLayout) convertView
						.findViewById(R.id.edit_passenger_ly);
				holder.selectPassengerLY = (LinearLayout) convertView
						.findViewById(R.id.selete_passenger_ly);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each pass writes the same row's mobile, name and ID card; calling toString needs
			// each of them to be non-null.
			for (int i = 0; i < toltalCount; i++) {
				holder.mUserNumber.setText(itemContacts.get(position)
						.getMobile().toString().trim());
				holder.contactName.setText(itemContacts.get(position)
						.getUsername().toString().trim());
				holder.contactAcuuont.setText(itemContacts.get(position)
						.getIdCard().toString().trim());
			}
			holder.deleteNoYesLY.setVisibility(View.GONE);
			holder.editPassengerLY.setVisibility(View.VISIBLE);
			holder.selectPassengerLY.setVisibility(View.VISIBLE);
			// Drops the listener a recycled view carried for another row before this row's state
			// is applied.
			holder.seletePassengerBtn.setOnCheckedChangeListener(null);
			holder.editPassengerBtn.setOnClickListener(new EditPassenger(
					position));
			// The new listener is attached before setChecked, but setChecked only mirrors
			// selected, so the callback it triggers adds or removes nothing new.
			addListener(holder, position);
			// The tag holds the row position that the listener uses as the map key.
			holder.seletePassengerBtn.setTag(position);
			if (selected.containsKey(position)) {
				holder.seletePassengerBtn.setChecked(true);
			} else {
				holder.seletePassengerBtn.setChecked(false);
			}
			return convertView;
		}

		private void addListener(final ViewHolder holder, final int position) {
			holder.seletePassengerBtn
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Ticking adds the position once and unticking removes it. boolList
							// must already hold an entry at this position, which the load loop
							// provides.
							if (isChecked) {
								if (!selected
										.containsKey((Integer) buttonView
												.getTag())) {
									selected.put((Integer) buttonView.getTag(),
											position);
								}
								boolList.set(position, true);
							} else {
								selected.remove((Integer) buttonView.getTag());
								boolList.set(position, false);
							}
						}
					});
		}

		public final class ViewHolder {
			public TextView mUserNumber;
			public TextView contactName;
			public TextView contactAcuuont;
			public LinearLayout deleteNoYesLY;
			public Button editPassengerBtn;
			public LinearLayout editPassengerLY;
			public LinearLayout selectPassengerLY;
			public CheckBox seletePassengerBtn;
		}
	}

	/**
	 * Opens ContactPersonManagerActivity in update mode with the whole list, the row position and
	 * each field of that contact as strings. Every getter below must return non-null because
	 * toString is called on it.
	 */
	class EditPassenger implements View.OnClickListener {
		public int position;

		public EditPassenger(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("itemContacts",
					itemContacts);
			// Marks the request as an edit of the entry at position, not an add.
			bundle.putString("update", "yes");
			bundle.putInt("position", position);
			bundle.putString("idCard",
					itemContacts.get(position).getIdCard().toString());
			bundle.putString("userName",
					itemContacts.get(position).getUsername().toString());
			bundle.putString("mobile",
					itemContacts.get(position).getMobile().toString());
			bundle.putString("birthday",
					itemContacts.get(position).getBirthday().toString());
			bundle.putString("trainVerify",
					itemContacts.get(position).getTrainVerify().toString());
			bundle.putString("email",
					itemContacts.get(position).getEmail().toString());
			bundle.putString("country",
					itemContacts.get(position).getCountry().toString());
			bundle.putString("province",
					itemContacts.get(position).getProvince().toString());
			bundle.putString("city",
					itemContacts.get(position).getCity().toString());
			bundle.putString("sex", itemContacts.get(position).getSix()
					.toString());
			bundle.putString("relationship",
					itemContacts.get(position).getRelationship().toString());
			bundle.putString("id", itemContacts.get(position).getId()
					.toString());
			bundle.putString("address",
					itemContacts.get(position).getAddress().toString());
			bundle.putString("memberId",
					itemContacts.get(position).getMemberId().toString());
			bundle.putString("district",
					itemContacts.get(position).getDistrict().toString());
			getOperation().startActivity(
					ContactPersonManagerActivity.class, bundle);
		}
	}
}
