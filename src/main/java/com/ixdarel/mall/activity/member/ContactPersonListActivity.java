/*
 * Lists the logged-in member's saved contacts and lets the user open one for editing or hand it
 * back to a calling screen. It can also delete contacts one at a time or in batches. The list is
 * loaded through AccountContactManager into itemContacts, with toltalCount as the row count and
 * boolList holding one checked flag per row at the same index, while the adapter's selected map
 * records checked rows by position. The header's right button switches ischange between normal and
 * edit mode, and deletes go to the server first, with local lists trimmed only on a "0" response
 * code. An UPDATE_VIEW event on the EventBus reloads the list.
 */
package com.ixdarel.mall.activity.member;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.AccountContactManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.ContactsListResult;
import com.ixdarel.mall.response.user.JavaAddOrUpdateLinkmanRespense;
import com.ixdarel.mall.response.user.JavaContactListRespense;
import com.ixdarel.mall.response.user.LoginResult;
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

public class ContactPersonListActivity extends TitleBaseActivity {
	@ViewInject(R.id.listcontactview) private ListView mContcatList;
	
	@ViewInject(R.id.page_hint_tv) private TextView pageHintTv;
	@ViewInject(R.id.nolinkman) private RelativeLayout noLinkManRL;
	@ViewInject(R.id.up_line_view) private View  upLineView;
	@ViewInject(R.id.add_contacts_btn) private Button addContactsBtn;
	
	/**
	 * Contacts from the last load; row positions in the list view, the adapter and boolList all
	 * index into it.
	 */
	private ArrayList<ContactsListResult.McontactsList> itemContacts;
	private Member mMember;
	private ContactListAdapter adapter;
	/**
	 * Number of rows shown; set from the loaded list size and decremented as deletes succeed, so
	 * it has to stay equal to itemContacts.size().
	 */
	private long toltalCount = 0L;
	/**
	 * Name of the calling screen from the "ActivityName" extra; it picks what a row tap does in
	 * getLinkManDetails.
	 */
	private String activityName;
	/**
	 * Checked rows in edit mode, keyed by row position; created in the adapter constructor.
	 */
	private Map<Integer, Integer> selected;
	/**
	 * True while in edit (batch delete) mode, which shows the row checkboxes.
	 */
	private boolean  ischange= false;
	/**
	 * One flag per contact, in the same order as itemContacts; true means the row is checked for
	 * batch delete.
	 */
	private List<Boolean> boolList= new ArrayList<Boolean>();
	private AlertDialog builder;
	
	@Override
	public void doBusiness(Context mContext) {
		// Registered here and unregistered in onDestroy so onEventMainThread receives reload
		// events only while the screen lives.
		EventBus.getDefault().register(this);
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if (!ObjectUtils.isEmpty(lresult))  {
		    mMember = lresult.getMemberVO();
		}
		
		// getItemInfo reads mMember.getId(), so this screen expects a logged-in user; it also
		// relies on the views and adapter set up in initView.
		getItemInfo();
		
		getLinkManDetails();
		
		mContcatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null label sends showBatchDeletDialog down the single-contact branch for the
				// long-pressed row.
				String selectItem = null;
				showBatchDeletDialog(position,selectItem);
				return true;
			}
		});
		


	   clickEditButton();
       
       if (toltalCount <= 0 || "null".equals(itemContacts)) {
	   
		   mContcatList.setVisibility(View.GONE);
		   upLineView.setVisibility(View.GONE);
		
	   }
		
	   // Read at the end of setup; row taps come later, so the tap handler sees this value.
	   activityName = getIntent().getStringExtra("ActivityName");
	}
	
	

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public void initView() {
		setHeaderTitle(R.string.title_contact_manger);
		// The label text matters: clickEditButton swaps it and passes it to showBatchDeletDialog,
		// where 批量删除 selects the batch branch.
		mTitleHeaderBar.getmRightBtnView().setText("编辑");
		setContentView(R.layout.account_contacts_list);
		ViewUtils.inject(this);
		// The list stays hidden until getItemInfo returns contacts.
		mContcatList.setVisibility(View.GONE);
		upLineView.setVisibility(View.GONE);
		// Creating the adapter also creates the selected map, which getView and the edit button
		// use.
		adapter = new ContactListAdapter(ContactPersonListActivity.this);
	    mContcatList.setAdapter(adapter);
	   
	}
	/**
	 * Loads the member's contacts asynchronously; the result decides whether the list or the
	 * no-contacts panel is shown and whether the edit button is offered.
	 */
	public void getItemInfo(){
		AccountContactManager.getInstance().AccountContactInfo(ContactPersonListActivity.this, mMember.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaContactListRespense>(new OnCubeHttpResultListener<JavaContactListRespense>() {
			
			@Override
			public void onFailure(FailData failData) {
				getOperation().showMsg("连接失败");
			}
			
			@Override
			public void onSuccess(JavaContactListRespense data) {
			   
				if (data.getmContactsList().getContacts() != null && data.getmContactsList().getContacts().size() > 0) {
					itemContacts =data.getmContactsList().getContacts();
					toltalCount = data.getmContactsList().getContacts().size();
					
					
					mContcatList.setVisibility(View.VISIBLE);
					upLineView.setVisibility(View.VISIBLE);
					noLinkManRL.setVisibility(View.GONE);
					
					
					mTitleHeaderBar.getmRightBtnView().setEnabled(true);
					mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
					// Adds one unchecked flag per loaded contact so boolList lines up with
					// itemContacts by index.
					for (int i=0;i<toltalCount;i++) {
						boolList.add(false);
					}
					adapter.notifyDataSetChanged(); 
				}else {
				   // An empty or missing contact list shows the no-contacts panel and hides the
				   // edit button.
				   mContcatList.setVisibility(View.GONE);
				   upLineView.setVisibility(View.GONE);
				   noLinkManRL.setVisibility(View.VISIBLE);
				   
				   mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
				}
				
			}
		}, this));
	}
	
	
	public class ContactListAdapter extends BaseAdapter{
		private Context context;
		
		@SuppressLint("UseSparseArrays")
		public ContactListAdapter(Context context) {
			this.context = context;
			selected = new HashMap<Integer, Integer>();		
		}
		
		@Override
		public int getCount() {
			// Zero until a load succeeds; after that, the tracked count rather than the list size.
			return (int) (itemContacts == null ? 0:toltalCount);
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
		 * Clears the checked state for every current row position, from 0 up to toltalCount - 1.
		 */
		public void refreshSelected() {
			for (int i = 0; i < toltalCount; i++) {
				selected.remove(i);
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.account_contact_item, null);
				holder.mUserNumber = (TextView) convertView.findViewById(R.id.contact_number);
				holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
				holder.contactAcuuont = (TextView) convertView.findViewById(R.id.id_card);
				holder.deleteImageBt  = (CheckBox) convertView.findViewById(R.id.delete_noyes);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String contactAcuuontStr ="";
			
			for (int i=0; i < toltalCount;i++) {
				
			    contactAcuuontStr	=itemContacts.get(position).getIdCard().toString().trim();
				holder.mUserNumber.setText(itemContacts.get(position).getMobile().toString().trim()); //mobile
				holder.contactName.setText(itemContacts.get(position).getUsername().toString().trim());  //contact name
				// Masks the ID number to its first six and last four characters, so it expects at
				// least six; for 123456789012345678 this shows 123456 **** **** 5678.
				holder.contactAcuuont.setText(contactAcuuontStr.subSequence(0, 6)+" **** **** "+ contactAcuuontStr.subSequence(contactAcuuontStr.length()-4,contactAcuuontStr.length()));
				
			}	
			
			// Checkboxes appear only in edit mode.
			if (ischange) {
				holder.deleteImageBt.setVisibility(View.VISIBLE);		
			}else {
			    holder.deleteImageBt.setVisibility(View.GONE);	
			}
			holder.deleteImageBt.setOnCheckedChangeListener(null);
			// The row's listener is attached before setChecked, so restoring the state from
			// selected also runs it and writes the same value into boolList for this position.
			addListener(holder,position);
			// The tag carries the row position that the listener uses as the key into selected.
			holder.deleteImageBt.setTag(position);
			if (selected.containsKey(position)) {
				holder.deleteImageBt.setChecked(true);
			} else {
				holder.deleteImageBt.setChecked(false);
			}
			
			return convertView;
		}

		private void addListener(ViewHolder holder, final int position) {
			holder.deleteImageBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking adds the position once and flags it in boolList; unchecking removes
					// both, keeping the map and the list in step.
					if (isChecked) {
						if (!selected.containsKey(buttonView.getTag())) {
							selected.put((Integer) buttonView.getTag(), position);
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
			public TextView mUserNumber; //phone
			public TextView contactName; 
			public TextView contactAcuuont; //idcard
			public CheckBox deleteImageBt; //is checkBox
			
			
		}

	}
	
	/**
	 * Collects checked rows, joins their contact ids with commas and sends one batch delete
	 * request; for example rows 0 and 2 with ids 5 and 9 give "5,9".
	 */
	private void  batchDelete() {
		List<Integer> batchID = new ArrayList<Integer>();
		String batchIdStr = "";
		if (boolList.size() > 0) {
			// Rows are gathered only while ischange is still true; the confirm handler calls this
			// before it leaves edit mode.
			if (ischange) {
				for (int b=0; b < boolList.size();b++) {
					if (boolList.get(b)) {
						batchID.add(b);
					}
				}
			}
		}
		
		for (int c=0; c < batchID.size(); c++) {
			if (c == batchID.size()-1) {
				batchIdStr = batchIdStr+itemContacts.get(batchID.get(c)).getId();
			}else {
				batchIdStr = batchIdStr+itemContacts.get(batchID.get(c)).getId()+",";
			}
		}
		AccountContactManager.getInstance().AccountBatchContactDelete(ContactPersonListActivity.this, mMember.getId(), batchIdStr, new AsyncJavaCubeHttpModelResponseHandler<JavaAddOrUpdateLinkmanRespense>(new OnCubeHttpResultListener<JavaAddOrUpdateLinkmanRespense>() {

			@Override
			public void onSuccess(JavaAddOrUpdateLinkmanRespense data) {
				if ("0".equals(data.getRespCode())) {
					if (boolList.size() > 0) {
					    // By the time the response arrives the confirm handler has switched
					    // ischange off, so this branch removes the flagged rows.
					    if (!ischange) {
						    // the index only advances past entries that were kept
						    for (int i=0; i < boolList.size(); ) {
						    	if (boolList.get(i)) {
						    	  boolList.remove(i);
						    	 
							      // Removing at the same index from boolList and itemContacts
							      // keeps the two aligned.
							      itemContacts.remove(i);
							      toltalCount--;
							      if (toltalCount == 0) {
									mContcatList.setVisibility(View.GONE);
								    upLineView.setVisibility(View.GONE);
								    mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
								    noLinkManRL.setVisibility(View.VISIBLE);
							      }
							      continue;
						      }
						      i++;
						    }
					    }
					    // Clearing selected and invalidating the list redraws rows without the
					    // removed contacts or stale checks.
					    adapter.refreshSelected();		
					    adapter.notifyDataSetInvalidated();
					    getOperation().showMsg("删除联系人成功");
					}
					
				}
			}
			
			@Override
			public void onFailure(FailData failData) {
				// On failure no contact is removed locally; only the checks are cleared.
				adapter.refreshSelected();		
			    adapter.notifyDataSetInvalidated(); 
				getOperation().showMsg("删除联系人失败");
			}
		}, this));
	}
	
	
	//add linkman
	@OnClick(R.id.add_contacts_btn)
	private void addContactsMan(View v){
		Bundle bundle = new Bundle();
		// The current list is passed on to the manager screen.
		bundle.putParcelableArrayList("itemContacts", itemContacts);
		getOperation().startActivity(ContactPersonManagerActivity.class, bundle);
	}
	
	/**
	 * Installs the header button's toggle between normal and edit mode and returns ischange as it
	 * is at install time, not after any click.
	 */
	public Boolean clickEditButton(){
		mTitleHeaderBar.getmRightBtnView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		           
				if (ischange) {	
					String  selectItem= mTitleHeaderBar.getmRightBtnView().getText().toString();
					int idPos =0;
					// With rows checked, the label 批量删除 leads showBatchDeletDialog to its batch
					// branch; with none, edit mode is left and the label goes back to 编辑.
					if (selected.size() != 0) {						
					    showBatchDeletDialog(idPos,selectItem);
					}else {
						getOperation().showMsg("你没有选择删除项目，请重新选择");
						mTitleHeaderBar.getmRightBtnView().setText("编辑");
						addContactsBtn.setEnabled(true);
						
						// This expression simply flips ischange.
						ischange=!ischange? true:false;
					}
				}else {
				    // Entering edit mode: the label becomes 批量删除 (batch delete), adding is blocked
				    // and earlier checks are cleared.
				    mTitleHeaderBar.getmRightBtnView().setText("批量删除");
				    addContactsBtn.setEnabled(false);
				   adapter.refreshSelected();	
				   ischange=!ischange? true:false;
				}
				// Invalidating redraws every row so the checkboxes show or hide with the new mode.
				adapter.notifyDataSetInvalidated(); 
			}
		});
		return ischange;
	}
	
	//get contact personal details
	public void getLinkManDetails(){
		// A row tap either returns the contact to the screen named by activityName and finishes,
		// or opens ContactPersonManagerActivity with update set to yes and the tapped position.
		mContcatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			        Bundle bundle = new Bundle();
				    bundle.putParcelableArrayList("itemContacts", itemContacts);
					bundle.putString("update", "yes");
				    bundle.putInt("position", position);				   
				    if ("BuyTrainTicketActivity".equals(activityName)) {				    	
				    	Intent intent= new Intent();
				    	
				    	
				    	intent.putExtra("userName",itemContacts.get(position).getUsername().toString());
				    	intent.putExtra("mobile",itemContacts.get(position).getMobile().toString());
				    	// The train ticket caller gets name and mobile with result code 7.
				    	setResult(7, intent);
				        ContactPersonListActivity.this.finish();
					}else if ("HotelRoomOrderComfirmActivity".equals(activityName)) {
				    	Intent intent= new Intent();
				    	intent.putExtra("userName",itemContacts.get(position).getUsername());
				    	intent.putExtra("iDCard", itemContacts.get(position).getIdCard());
				    	// The hotel caller gets name and ID card with result code 2, plus the
				    	// position extra it passed in, echoed back.
				    	intent.putExtra("position",getIntent().getExtras().getInt("position"));
				    	setResult(2, intent);
				        ContactPersonListActivity.this.finish();
					}else if ("TrainOrderActivity".equals(activityName)) {
						Intent intent = new Intent();
						ArrayList<ContactsListResult.McontactsList> arrayContaator= new ArrayList<ContactsListResult.McontactsList>();
						arrayContaator.add(itemContacts.get(position));
						// Train order and air ticket callers get the tapped contact as a
						// one-element list under CONTACTOR plus the full list, with RESULT_OK.
						intent.putExtra("CONTACTOR", arrayContaator);
						bundle.putParcelableArrayList("itemContacts", itemContacts);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						ContactPersonListActivity.this.finish();
						
					}else if ("AirTicketItemDetailActivity".equals(activityName)) {	
						Intent intent = new Intent();
						ArrayList<ContactsListResult.McontactsList> arrayContaator= new ArrayList<ContactsListResult.McontactsList>();
					   
					    arrayContaator.add(itemContacts.get(position));
					    intent.putExtra("CONTACTOR", arrayContaator);
					    bundle.putParcelableArrayList("itemContacts", itemContacts);
					    intent.putExtras(bundle);
					    setResult(RESULT_OK, intent);
					    ContactPersonListActivity.this.finish();
						
					}else {		
						getOperation().startActivity(ContactPersonManagerActivity.class, bundle);
					}
			}
			
		});
	}
	
	/**
	 * Shows a centered confirm dialog; selectItem 批量删除 confirms a batch delete of checked rows,
	 * and anything else, such as null from a long press, deletes the contact at position.
	 */
	public void showBatchDeletDialog(final int position,String selectItem){
		builder = new AlertDialog.Builder(ContactPersonListActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
		builder.setCanceledOnTouchOutside(false);
		builder.show();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = builder.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog is widened to the full display width.
		p.width = d.getWidth();
		builder.getWindow().setAttributes(p); 
		builder.getWindow().setGravity(Gravity.CENTER);

		Window window = builder.getWindow();
		window.setContentView(R.layout.delete_account_dialog);
		
		Button confirm = (Button)window.findViewById(R.id.confirm);
		Button cancel = (Button)window.findViewById(R.id.cancel);
		
		if ("批量删除".equals(selectItem)) {	
			TextView dialogTextTip =((TextView)window.findViewById(R.id.TextTip));
			dialogTextTip.setText("确认删除这些联系人吗");
			
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTitleHeaderBar.getmRightBtnView().setText("编辑");
					batchDelete();
					builder.dismiss();
					addContactsBtn.setEnabled(true);
					// Confirm restores the label, sends the delete while still in edit mode, then
					// leaves edit mode.
					ischange=!ischange? true:false;
					
					
				}
			});
			
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
					// Cancel keeps edit mode, so adding stays blocked.
					addContactsBtn.setEnabled(false);
				}
			});
		}else {
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Sends just this contact's id through the batch delete call.
					AccountContactManager.getInstance().AccountBatchContactDelete(ContactPersonListActivity.this, mMember.getId(),itemContacts.get(position).getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaAddOrUpdateLinkmanRespense>(new OnCubeHttpResultListener<JavaAddOrUpdateLinkmanRespense>() {

						@Override
						public void onSuccess(JavaAddOrUpdateLinkmanRespense data) {
							if ("0".equals(data.getRespCode())) {
								// On a "0" code the row is removed from itemContacts and boolList
								// at the same position and the count drops by one.
								itemContacts.remove(position);
								boolList.remove(position);
								toltalCount--;
								if (toltalCount == 0) {
									upLineView.setVisibility(View.GONE);
									mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
								}
								adapter.notifyDataSetInvalidated(); 
								getOperation().showMsg("删除联系人成功");
							}
						}
						
						@Override
						public void onFailure(FailData failData) {
							getOperation().showMsg("删除联系人失败");
						}
					}, ContactPersonListActivity.this));
					
					// This check runs right after the request is sent, with the count as it stands
					// before any response.
					if (toltalCount == 0) {
						mContcatList.setVisibility(View.GONE);
						upLineView.setVisibility(View.GONE);
					    noLinkManRL.setVisibility(View.VISIBLE);
					    mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);

					    
					   }
					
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
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(SimpleEvent mSimpleEvent) {
		// Only UPDATE_VIEW messages trigger a reload from the server.
		if (mSimpleEvent != null && mSimpleEvent.getMessage() == SimpleEvent.UPDATE_VIEW) {
			getItemInfo();
			
		}
	}

}
