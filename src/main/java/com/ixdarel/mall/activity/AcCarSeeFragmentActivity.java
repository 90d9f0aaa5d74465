/*
 * Shows one saved car read-only from the Autocar passed as the "ac" extra, splitting its plate
 * number into a first character and the rest; the back label closes the screen.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.manager.CarManager;
import com.ixdarel.mall.data.usercenter.Autocar;

public class AcCarSeeFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private TextView tv_back;//返回键
	private TextView text_title;//标题
	private TextView tv_carshen;
	private TextView tv_carno;
	private TextView tv_projc;
	private TextView tv_cartype;
	private TextView et_cjh;
	private TextView et_fdjh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seecars);
		findViews();
		initViews();
	}
	
	private void findViews(){
		tv_back=(TextView) findViewById(R.id.tv_back);
		text_title=(TextView) findViewById(R.id.text_title);
		tv_carshen=(TextView) findViewById(R.id.tv_carshen);
		tv_carno=(TextView) findViewById(R.id.et_carno);
		tv_projc=(TextView) findViewById(R.id.tv_projc);
		tv_cartype=(TextView) findViewById(R.id.tv_cartype);
		et_cjh=(TextView) findViewById(R.id.et_cjh);
		et_fdjh=(TextView) findViewById(R.id.et_fdjh);
	}
	
	/**
	 * Requires the "ac" extra and a plate of at least one character, since substring(0, 1) throws
	 * otherwise. A plate "AB12345" puts "A" through getProvinceString and into tv_projc, and puts
	 * "B12345" into tv_carno.
	 */
	private void initViews(){
		Autocar ac = (Autocar) getIntent().getSerializableExtra("ac");
		tv_carshen.setText(CarManager.instance().getProvinceString(ac.getPLATE_NUMBER().substring(0, 1)));
		tv_carno.setText(ac.getPLATE_NUMBER().substring(1, ac.getPLATE_NUMBER().length()));
		tv_projc.setText(ac.getPLATE_NUMBER().substring(0, 1));
		// CAR_TYPE is narrowed to int before getCarType turns it into the shown label.
		tv_cartype.setText(CarManager.instance().getCarType((int)ac.getCAR_TYPE()));
		et_cjh.setText(ac.getCARFRAME_NUMBER());
		et_fdjh.setText(ac.getENGINE_NUMBER());
		tv_back.setOnClickListener(this);
		text_title.setText("车辆详情");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
			default:
				break;
		}
	}
}
