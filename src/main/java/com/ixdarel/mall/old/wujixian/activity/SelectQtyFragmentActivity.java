/*
 * Lets the buyer pick a spec combination and a quantity for one product. Spec groups and SKUs are
 * parsed from the raw product-detail JSON in the intent and handed to the expandable spec adapter.
 * Each selection change the adapter reports replaces the current SKU and refreshes the price,
 * stock and chosen-spec text. The quantity field is changed by minus and plus and checked against
 * the SKU stock on confirm. Confirm then returns the SKU and the quantity with RESULT_OK.
 */
package com.ixdarel.mall.old.wujixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.wujixian.Adapters.WuxianjiSpecChooseExpandbleAdapter;
import com.ixdarel.mall.old.wujixian.Adapters.WuxianjiSpecValueAdapter;
import com.ixdarel.mall.old.wujixian.modle.skuItemVO;
import com.ixdarel.mall.old.wujixian.modle.specifyVO;
import com.ixdarel.mall.old.wujixian.modle.specifyValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择规格与数量：规格和 SKU 取自商品详情接口的原始返回("jsonStr")，
 * 选定后以 "skuItemVO" 和 "selectNum" 返回给商品详情
 */
public class SelectQtyFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Used after dividing cents by 100, so 1990 cents is shown as 19.90.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	private TextView priceTv;
	private TextView stockTv;
	private TextView choosedTv;
	private EditText numEt;

	/** 商品价格(分)，未选定 SKU 时显示 */
	private String salePrice;
	/** 选定的 SKU，规格未选全时为 null */
	private skuItemVO vo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_wxj_select_qty);

		salePrice = getIntent().getStringExtra("salePrice");
		// A SKU passed back in from an earlier visit preselects its spec values and sets the
		// initial price and stock.
		vo = (skuItemVO) getIntent().getSerializableExtra("skuItemVO");
		int selectNum = getIntent().getIntExtra("selectNum", 1);

		((TextView) findViewById(R.id.text_title)).setText("选择规格");
		((LinearLayout) findViewById(R.id.left_top_lay)).setOnClickListener(this);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageStr"),
				(ImageView) findViewById(R.id.img_iv));
		priceTv = (TextView) findViewById(R.id.price_tv);
		stockTv = (TextView) findViewById(R.id.stock);
		choosedTv = (TextView) findViewById(R.id.choosed_sku_text_tv);
		numEt = (EditText) findViewById(R.id.num_et);
		// Any passed quantity below 1 is shown as 1.
		numEt.setText(Integer.toString(selectNum < 1 ? 1 : selectNum));
		findViewById(R.id.minus_tv).setOnClickListener(this);
		findViewById(R.id.plus_tv).setOnClickListener(this);
		((Button) findViewById(R.id.confirm_btn)).setOnClickListener(this);

		// updateViews writes to priceTv, stockTv and choosedTv, so it must run after those
		// lookups.
		initSpecList();
		updateViews();
	}

	/**
	 * 规格组取 models.specifyVOList，SKU 取 models.itemVO.skuItemVOList；已选过的 SKU 的规格值预先选中
	 */
	private void initSpecList() {
		List<specifyVO> specs = new ArrayList<specifyVO>();
		List<skuItemVO> skus = new ArrayList<skuItemVO>();
		try {
			// A missing models, itemVO or skuItemVOList key throws JSONException, which is caught
			// below. Specs parsed before the failure are kept, and the SKU list then stays empty.
			JSONObject models = new JSONObject(getIntent().getStringExtra("jsonStr")).getJSONObject("models");
			Gson gson = new Gson();
			// Spec groups are optional. Without them specs stays empty, but SKUs are still read.
			if (models.has("specifyVOList")) {
				specs = gson.fromJson(models.getJSONArray("specifyVOList").toString(),
						new TypeToken<List<specifyVO>>() {
						}.getType());
			}
			skus = gson.fromJson(models.getJSONObject("itemVO").getJSONArray("skuItemVOList").toString(),
					new TypeToken<List<skuItemVO>>() {
					}.getType());
		} catch (JSONException e) {
			// A parse error only shows a toast, and the screen still opens with whatever lists
			// were parsed.
			Toast.makeText(this, "规格数据有误", Toast.LENGTH_SHORT).show();
		}

		// Rebuilds the preselection from vo. Each spec value whose id appears among the SKU's
		// associations is marked, checked one id at a time through containAllSpecid with a
		// one-element list.
		List<specifyValue> selected = new ArrayList<specifyValue>();
		if (vo != null) {
			for (specifyVO spec : specs) {
				// Groups without values are skipped, so the inner loop never iterates a null list.
				if (spec.getSpecifyValueList() == null) {
					continue;
				}
				for (specifyValue value : spec.getSpecifyValueList()) {
					if (vo.containAllSpecid(Collections.singletonList(value.getId()))) {
						selected.add(value);
					}
				}
			}
		}

		ExpandableListView specList = (ExpandableListView) findViewById(R.id.spec_exlist);
		WuxianjiSpecChooseExpandbleAdapter adapter = new WuxianjiSpecChooseExpandbleAdapter(this, specs, skus, selected);
		adapter.setExpandableListView(specList);
		specList.setAdapter(adapter);
		// All groups are expanded up front, and the group-click handler below consumes taps, so
		// the groups stay open.
		adapter.ExpandAll();
		specList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, which stops the default collapse.
				return true;
			}
		});
		// Each change replaces vo with the SKU reported by the adapter and redraws the summary.
		// selectDone does nothing here, so the result is returned only through the confirm button.
		adapter.setSelectChangedListener(new WuxianjiSpecValueAdapter.SelectChangedListener() {
			@Override
			public void changed(skuItemVO sku) {
				vo = sku;
				updateViews();
			}

			@Override
			public void selectDone(skuItemVO sku) {
			}
		});
	}

	private void updateViews() {
		// Falls back to the product price while no SKU is chosen.
		String price = vo == null ? salePrice : vo.getSalePrice();
		try {
			// Prices are in cents: "1990" shows as ¥19.90. A null or non-numeric price clears the
			// field instead of crashing.
			priceTv.setText("¥" + df.format(Double.parseDouble(price) / 100));
		} catch (Exception e) {
			priceTv.setText("");
		}
		// Stock is shown only once a SKU is chosen.
		stockTv.setText(vo == null ? "" : "库存" + vo.getStoreQuantity() + "件");
		choosedTv.setText(vo == null ? "请选择商品规格" : "已选：" + vo.getSpecifyAssociationStr());
	}

	private int getNum() {
		try {
			// Blank or non-numeric input counts as 0, which confirm rejects.
			return Integer.parseInt(numEt.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private int getStock() {
		try {
			// With vo null, the exception is caught as well, so stock counts as 0. A non-numeric
			// stock also counts as 0.
			return Integer.parseInt(vo.getStoreQuantity());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_top_lay:
			finish();
			break;
		case R.id.minus_tv:
			// Does nothing at 1 or below, so the minus button cannot bring the quantity to 0 or
			// below.
			if (getNum() > 1) {
				numEt.setText(Integer.toString(getNum() - 1));
			}
			break;
		case R.id.plus_tv:
			// Plus has no limit until a SKU is chosen; after that it stops at the stock. With
			// stock 3 and quantity 3, the shortage toast appears. Invalid input counts as 0, so
			// plus turns it into 1.
			if (vo != null && getNum() >= getStock()) {
				Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
			} else {
				numEt.setText(Integer.toString(getNum() + 1));
			}
			break;
		case R.id.confirm_btn:
			// Checks run in order: a SKU must be chosen, the quantity must be at least 1, and it
			// must not exceed the SKU stock. Only then are the SKU and quantity returned.
			if (vo == null) {
				Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
			} else if (getNum() < 1) {
				Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
			} else if (getNum() > getStock()) {
				Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
			} else {
				Intent data = new Intent();
				// skuItemVO is Serializable, which lets it travel in the result intent.
				data.putExtra("skuItemVO", vo);
				data.putExtra("selectNum", getNum());
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Both the back and confirm exits use this animation.
		overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
	}
}
