/*
 * Sets up a train-ticket search form. The activity looks up its views, then points the click
 * listener of eight of them at its own onClick. That method dispatches by view id: the return view
 * finishes the activity. The train-type and seat rows each open a list dialog and write the chosen
 * label back into the tapped TextView. Clicks on the other registered views reach the default
 * branch.
 */
package com.ixdarel.mall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

/**
 * 火车票预订界面
 */
public class RailwayTicketActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView return_Button;
	private TextView origin,target,calendar,MaxDate,Vehicle_screening,Seat_selection,agreement_content;
	private Button hcpSearch;
	private CheckBox agreement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.railway_ticket);
		// findViewById must run before click, because click dereferences every field it assigns.
		findViewById();
		click();
	}

	/**
	 * Every listener is this activity, so all taps go through the single onClick switch.
	 */
	private void click() {
		return_Button.setOnClickListener(this);
		origin.setOnClickListener(this);
		target.setOnClickListener(this);
		calendar.setOnClickListener(this);
		Vehicle_screening.setOnClickListener(this);
		Seat_selection.setOnClickListener(this);
		hcpSearch.setOnClickListener(this);
		agreement_content.setOnClickListener(this);
		
	}

	//找出组建
	private void findViewById() {
		return_Button = (ImageView) findViewById(R.id.return_Button);
		origin = (TextView) findViewById(R.id.origin);
		target = (TextView) findViewById(R.id.target);
		calendar = (TextView) findViewById(R.id.calendar);
		Vehicle_screening = (TextView) findViewById(R.id.Vehicle_screening);
		Seat_selection = (TextView) findViewById(R.id.Seat_selection);
		MaxDate = (TextView) findViewById(R.id.MaxDate);
		hcpSearch = (Button) findViewById(R.id.HcpSearch);
		agreement = (CheckBox) findViewById(R.id.agreement);
		agreement_content = (TextView) findViewById(R.id.agreement_content);
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id, and each id not listed falls to default.
		switch (v.getId()) {
		case R.id.return_Button:
			finish();
			break;
		case R.id.Vehicle_screening:
			// This dialog uses a platform light dialog theme, while the seat dialog uses an app
			// style.
			final AlertDialog.Builder vehicleBuilder=new AlertDialog.Builder(RailwayTicketActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
			vehicleBuilder.setInverseBackgroundForced(true);
			vehicleBuilder.setTitle("选择车次类型");
			// The chosen index maps straight into this array, so which = 1 sets the text to
			// "高铁/动车".
			final String[]cities={"不限车次","高铁/动车","普通"};
			vehicleBuilder.setItems(cities,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//选择定条目
					Vehicle_screening.setText(cities[which]);
					
				}
			});
			// A new dialog is built and shown on every tap.
			vehicleBuilder.create().show();
			break;
		case R.id.Seat_selection:
			final AlertDialog.Builder builder=new AlertDialog.Builder(RailwayTicketActivity.this, R.style.imDialog1);
			builder.setInverseBackgroundForced(true);
			builder.setTitle("选择车次类型");
			// For example, which = 3 puts "硬卧" into Seat_selection.
			final String[]Seat={"不限坐席","硬座","软座","硬卧","软卧"};
			builder.setItems(Seat,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//选择定条目
					Seat_selection.setText(Seat[which]);
					
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
		
	}
}
