/*
 * Lets the user pick a region step by step from remote-backed area lists, and hands the choice
 * back in one of three ways chosen by a mode string from the launching intent. With no mode it
 * walks province, city and district and returns the pick as intent extras through setResult. With
 * "bank" it shows provinces, then an expandable city list whose child tap sends a JSON object to a
 * static JavaScript callback. With a mode ending in "ShareBills" it walks province and city and
 * returns the city as Gson JSON. Each stage swaps the adapter, click listener and loading
 * callbacks on one shared ListView and its single footer row, while provinceText and cityText
 * carry the chosen names in their text and the ids in their tags for the result builders.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.AreaChooseGetShareBillsCityAdapter;
import com.ixdarel.mall.adapters.AreaChooseGetShareBillsProvinceAdapter;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter;
import com.ixdarel.mall.adapters.base.PublicExpandbleDataGetAdapter;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.data.ShareBillsCityData;
import com.ixdarel.mall.old.exception.StatusFalseException;
import com.ixdarel.mall.utils.JsonHelper;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.web.WebViewJavascriptInterface;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is rebuilt by calling one init method per stage; each call resets the visibility of
 * the two lists and the breadcrumb rows before loading new data.
 */
public class ChooseProvinceCityCountryActivity extends BaseFragmentActivity {
	/**
	 * Log tag passed to LogUtil when building the bank result JSON fails.
	 */
	private static final String TAG = "MyWebViewAct";

	/**
	 * Mode string from the "chooseCity" extra: null selects the province/city/district flow,
	 * "bank" the bank flow, and any value ending in "ShareBills" the share-bills flow; any other
	 * value loads no list at all.
	 */
	private String WEB_CHOOSE = null;
	/**
	 * Business type from the "biztype" extra, used only by the share-bills flow, where it is
	 * passed to the city adapter.
	 */
	private String biztype = null;

	/**
	 * Breadcrumb rows; provinceLay and cityLay are shown once a province or city has been chosen,
	 * and their TextViews hold the chosen name as text and the area id as tag.
	 */
	private LinearLayout provinceLay, cityLay, countryLay;
	private TextView provinceText, cityText, countryText;
	private Button provinceDelete, cityDelete, countryDelete;
	private ListView chooseList;
	private TextView tv_back, text_title;
	private AreaChooseGetProvinceAdapter provinceadapter;
	private AreaChooseGetCityAdapter cityAdapter;
	private AreaChooseGetAreaAdapter areaAdapter;
	private AreaChooseGetBankCityAdapter cityBankAdapter;
	/**
	 * Expandable list used only by the bank flow's city stage; it and chooseList are never both
	 * visible after a stage is set up.
	 */
	private ExpandableListView banklistview;
	private AreaChooseGetShareBillsProvinceAdapter sharebillsprovinceadapter;
	private AreaChooseGetShareBillsCityAdapter sharebillscityadapter;

	/**
	 * footView is the loading/error/empty row shared by every chooseList stage; bankfooview plays
	 * the same role for banklistview. Each is inflated and attached once, lazily.
	 */
	private View footView, bankfooview;

	private Toast mytoast;

	@Override
	@SuppressLint("ShowToast")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_province_city_country);

		WEB_CHOOSE = getIntent().getStringExtra("chooseCity");
		biztype = getIntent().getStringExtra("biztype");
		if (savedInstanceState != null) {
			WEB_CHOOSE = savedInstanceState.getString("WEB_CHOOSE");
			biztype = savedInstanceState.getString("biztype");
		}

		mytoast = Toast.makeText(ChooseProvinceCityCountryActivity.this, "", Toast.LENGTH_SHORT);

		// Views must be looked up before any init method runs, since every stage touches them.
		findWidget();
		initWidget();

		// Only the first stage of the chosen flow is loaded here; later stages are entered from
		// item-click listeners.
		if (WEB_CHOOSE == null) {
			initProvinceList();
		} else if (WEB_CHOOSE.equals("bank")) {
			initBankProvinceList();
		} else if (WEB_CHOOSE.endsWith("ShareBills")) {
			initShareBillsProvinceList(biztype);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("WEB_CHOOSE", WEB_CHOOSE);
		outState.putString("biztype", biztype);
	}

	private void findWidget() {
		banklistview = (ExpandableListView) findViewById(R.id.choose_bank_area);
		provinceLay = (LinearLayout) findViewById(R.id.province_lay);
		cityLay = (LinearLayout) findViewById(R.id.city_lay);
		countryLay = (LinearLayout) findViewById(R.id.country_lay);

		provinceText = (TextView) findViewById(R.id.province_text);
		cityText = (TextView) findViewById(R.id.city_text);
		countryText = (TextView) findViewById(R.id.country_text);

		provinceDelete = (Button) findViewById(R.id.province_delete);
		cityDelete = (Button) findViewById(R.id.city_delete);
		countryDelete = (Button) findViewById(R.id.country_delete);

		chooseList = (ListView) findViewById(R.id.choose_area);

		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
	}

	/**
	 * First stage of the share-bills flow: loads provinces into chooseList and, on a tap, opens
	 * that province's share-bills city list with the same biztype.
	 */
	private void initShareBillsProvinceList(final String biztype) {
		// The footer is added once and reused by every later stage on chooseList; adding it again
		// would show a second loading row.
		if (footView == null) {
			footView = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			chooseList.addFooterView(footView);
		}

		chooseList.setVisibility(View.VISIBLE);
		banklistview.setVisibility(View.GONE);
		provinceLay.setVisibility(View.GONE);
		cityLay.setVisibility(View.GONE);
		countryLay.setVisibility(View.GONE);

		// The province breadcrumb's delete button restarts this stage, discarding the chosen
		// province.
		provinceDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initShareBillsProvinceList(biztype);
			}
		});

		sharebillsprovinceadapter = new AreaChooseGetShareBillsProvinceAdapter(ChooseProvinceCityCountryActivity.this);

		if (sharebillsprovinceadapter != null) {
			sharebillsprovinceadapter.setActionCallback(null);
		}

		// Callbacks are set before getNextItems so loading, error and result updates reach the
		// footer: Loading shows the loading text, DataReady hides the footer unless the list is
		// empty, in which case the no-data text is shown.
		sharebillsprovinceadapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				footView.setVisibility(View.GONE);
				if (sharebillsprovinceadapter.getListData().size() == 0) {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources()
							.getString(R.string.no_data));
					footView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void ThreadError(Object e) {
				// Error text: a JSONException shows the JSON error string, a StatusFalseException
				// shows its own message, and anything else, including null, shows the network
				// error string.
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				footView.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				footView.setVisibility(View.VISIBLE);
			}
		});
		sharebillsprovinceadapter.getNextItems();
		chooseList.setAdapter(sharebillsprovinceadapter);

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is an extra row after the data, so a tap at position size() or beyond
				// is ignored; for 10 provinces, positions 0 to 9 select and position 10 is the
				// footer.
				if (position < sharebillsprovinceadapter.getListData().size()) {
					initShareBillsCityList(sharebillsprovinceadapter.getListData().get(
							position), biztype);
				}
			}
		});
	}

	/**
	 * Second share-bills stage: shows the chosen province in the breadcrumb, loads its cities by
	 * biztype and province id, and returns the tapped city.
	 */
	private void initShareBillsCityList(final AreaInfo info, final String biztype) {
		if (footView == null) {
			footView = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			chooseList.addFooterView(footView);
		}

		chooseList.setVisibility(View.VISIBLE);
		banklistview.setVisibility(View.GONE);
		// The province id is kept in the tag, the name in the text; later result code reads both.
		provinceLay.setVisibility(View.VISIBLE);
		provinceText.setText(info.getAreaName());
		provinceText.setTag(info.getAreaid());
		cityLay.setVisibility(View.GONE);
		countryLay.setVisibility(View.GONE);

		// The city delete button reloads this same city list for the same province.
		cityDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initShareBillsCityList(info, biztype);
			}
		});

		// This adapter is keyed by biztype and the province id, unlike the other city adapters,
		// which take the province name.
		sharebillscityadapter = new AreaChooseGetShareBillsCityAdapter(ChooseProvinceCityCountryActivity.this, biztype,
				info.getAreaid());
		chooseList.setAdapter(sharebillscityadapter);

		if (sharebillscityadapter != null) {
			sharebillscityadapter.setActionCallback(null);
		}

		sharebillscityadapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				footView.setVisibility(View.GONE);
				if (sharebillscityadapter.getListData().size() == 0) {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.no_data));
					footView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void ThreadError(Object e) {
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				footView.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				footView.setVisibility(View.VISIBLE);
			}
		});
		sharebillscityadapter.getNextItems();

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same footer guard as the province stage; a valid tap ends the activity with the
				// selected city.
				if (position < sharebillscityadapter.getListData().size()) {
					resultShareBillsReady(sharebillscityadapter.getListData().get(position));
				}
			}
		});
	}

	/**
	 * First stage of the bank flow: loads provinces into chooseList and moves to the expandable
	 * bank city list on a tap. An empty result just hides the footer, with no no-data message.
	 */
	private void initBankProvinceList() {
		if (footView == null) {
			footView = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			chooseList.addFooterView(footView);
		}

		chooseList.setVisibility(View.VISIBLE);
		banklistview.setVisibility(View.GONE);
		provinceLay.setVisibility(View.GONE);
		cityLay.setVisibility(View.GONE);
		countryLay.setVisibility(View.GONE);

		provinceDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBankProvinceList();
			}
		});

		provinceadapter = new AreaChooseGetProvinceAdapter(ChooseProvinceCityCountryActivity.this);

		if (provinceadapter != null) {
			provinceadapter.setActionCallback(null);
		}

		provinceadapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				footView.setVisibility(View.GONE);
			}

			@Override
			public void ThreadError(Object e) {
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				footView.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				footView.setVisibility(View.VISIBLE);
			}
		});
		provinceadapter.getNextItems();
		chooseList.setAdapter(provinceadapter);

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < provinceadapter.getListData().size()) {
					initBackCityList(provinceadapter.getListData().get(position));
				}
			}
		});
	}

	/**
	 * Bank city stage: switches from chooseList to the expandable list, loads cities for the
	 * chosen province name, and returns a tapped child entry through the JavaScript callback.
	 */
	private void initBackCityList(final AreaInfo info) {
		// This stage uses its own footer because the expandable list is a separate view from
		// chooseList.
		if (bankfooview == null) {
			bankfooview = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			banklistview.addFooterView(bankfooview);
		}

		banklistview.setVisibility(View.VISIBLE);
		chooseList.setVisibility(View.GONE);
		provinceLay.setVisibility(View.VISIBLE);
		provinceText.setText(info.getAreaName());
		provinceText.setTag(info.getAreaid());
		cityLay.setVisibility(View.GONE);
		countryLay.setVisibility(View.GONE);

		cityDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBackCityList(info);
			}
		});

		// The adapter is built from the province name, not its id; the id stays in provinceText's
		// tag for the result.
		cityBankAdapter = new AreaChooseGetBankCityAdapter(ChooseProvinceCityCountryActivity.this, info.getAreaName());
		banklistview.setAdapter(cityBankAdapter);
		if (cityBankAdapter != null) {
			cityBankAdapter.setActionCallback(null);
		}
		// The adapter receives the list view it backs before loading starts.
		cityBankAdapter.setExpandedAllRefresh(banklistview);
		cityBankAdapter.setActionCallback(new PublicExpandbleDataGetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				bankfooview.setVisibility(View.GONE);
			}

			@Override
			public void ThreadError(Object e) {
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) bankfooview.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) bankfooview.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) bankfooview.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) bankfooview.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				bankfooview.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) bankfooview.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				bankfooview.setVisibility(View.VISIBLE);
			}
		});
		// Loading in this adapter is started with start() rather than getNextItems().
		cityBankAdapter.start();

		// Returning true consumes group taps, so the list skips its default expand or collapse on
		// a header tap.
		banklistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		// Each child is taken from its group's area list, so groupPosition indexes the adapter
		// data and childPosition that group's arealist; a tap ends the activity.
		banklistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				resultBankReady(cityBankAdapter.getListData().get(groupPosition)
						.getArealist().get(childPosition));
				return true;
			}
		});
	}

	/**
	 * First stage of the plain flow: loads provinces and opens the city list for the tapped one.
	 * Like the bank province stage, an empty result only hides the footer.
	 */
	private void initProvinceList() {
		if (footView == null) {
			footView = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			chooseList.addFooterView(footView);
		}

		chooseList.setVisibility(View.VISIBLE);
		banklistview.setVisibility(View.GONE);
		provinceLay.setVisibility(View.GONE);
		cityLay.setVisibility(View.GONE);
		countryLay.setVisibility(View.GONE);

		// Restarts the plain flow from the province list.
		provinceDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initProvinceList();
			}
		});

		provinceadapter = new AreaChooseGetProvinceAdapter(ChooseProvinceCityCountryActivity.this);

		if (provinceadapter != null) {
			provinceadapter.setActionCallback(null);
		}

		// A new callback is installed on each fresh adapter, so callbacks from an earlier stage's
		// adapter do not touch this one.
		provinceadapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				footView.setVisibility(View.GONE);
			}

			@Override
			public void ThreadError(Object e) {
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				footView.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				footView.setVisibility(View.VISIBLE);
			}
		});
		provinceadapter.getNextItems();
		chooseList.setAdapter(provinceadapter);

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the footer row are ignored; a data row moves to the next stage with the
				// selected province.
				if (position < provinceadapter.getListData().size()) {
					if (WEB_CHOOSE != null) {
						initBackCityList(provinceadapter.getListData().get(position));
					} else {
						initCityList(provinceadapter.getListData().get(position));
					}
				}
			}
		});
	}

	/**
	 * Second stage of the plain flow: records the province in the breadcrumb, loads its cities by
	 * province name, and opens the district list for a tapped city.
	 */
	private void initCityList(final AreaInfo info) {
		if (footView == null) {
			footView = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			chooseList.addFooterView(footView);
		}

		chooseList.setVisibility(View.VISIBLE);
		banklistview.setVisibility(View.GONE);
		provinceLay.setVisibility(View.VISIBLE);
		provinceText.setText(info.getAreaName());
		provinceText.setTag(info.getAreaid());
		cityLay.setVisibility(View.GONE);
		countryLay.setVisibility(View.GONE);

		// The city delete button reloads the city list of the same province.
		cityDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initCityList(info);
			}
		});

		cityAdapter = new AreaChooseGetCityAdapter(ChooseProvinceCityCountryActivity.this, info.getAreaName());
		chooseList.setAdapter(cityAdapter);

		if (cityAdapter != null) {
			cityAdapter.setActionCallback(null);
		}

		cityAdapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				footView.setVisibility(View.GONE);
				// A province that has no cities is returned at once with only province values, so
				// the user is not left on an empty list.
				if (cityAdapter.getListData().size() == 0) {
					resultOnlyFirst();
				}
			}

			@Override
			public void ThreadError(Object e) {
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				footView.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				footView.setVisibility(View.VISIBLE);
			}
		});
		cityAdapter.getNextItems();

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on a city row opens its district list; the footer row is skipped.
				if (position < cityAdapter.getListData().size()) {
					initCountryList(cityAdapter.getListData().get(position));
				}
			}
		});
	}

	/**
	 * Third stage of the plain flow: records the city in the breadcrumb and loads its districts,
	 * keyed by the province name from provinceText and the city name.
	 */
	private void initCountryList(final AreaInfo info) {
		if (footView == null) {
			footView = LayoutInflater.from(ChooseProvinceCityCountryActivity.this).inflate(R.layout.loading, null);
			chooseList.addFooterView(footView);
		}

		chooseList.setVisibility(View.VISIBLE);
		banklistview.setVisibility(View.GONE);
		provinceLay.setVisibility(View.VISIBLE);
		cityLay.setVisibility(View.VISIBLE);
		// The city name and id are kept here for resultReady, which joins them with the province
		// and district values.
		cityText.setText(info.getAreaName());
		cityText.setTag(info.getAreaid());
		countryLay.setVisibility(View.GONE);
		countryDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initCountryList(info);
			}
		});

		// The province name is read back from the breadcrumb text, so it must have been set by
		// initCityList before this stage runs.
		areaAdapter = new AreaChooseGetAreaAdapter(ChooseProvinceCityCountryActivity.this, provinceText.getText()
				.toString(), info.getAreaName());
		chooseList.setAdapter(areaAdapter);
		if (areaAdapter != null) {
			areaAdapter.setActionCallback(null);
		}

		areaAdapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {

			@Override
			public void DataReady() {
				footView.setVisibility(View.GONE);
				// When a city has no districts, a blank district is returned, which makes
				// resultReady build a two-part id and name.
				if (areaAdapter.getListData().size() == 0) {
					AreaInfo info = new AreaInfo();
					info.setAreaid("");
					info.setAreaName("");
					resultReady(info);
				}
			}

			@Override
			public void ThreadError(Object e) {
				if (e != null) {
					if (e instanceof JSONException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.json_error));
					} else if (e instanceof StatusFalseException) {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(((StatusFalseException) e)
								.getMessage());
					} else {
						((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
								R.string.network_suck));
					}
				} else {
					((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
							R.string.network_suck));
				}
				footView.setVisibility(View.VISIBLE);
			}

			@Override
			public void Loading() {
				((TextView) footView.findViewById(R.id.loading_foot)).setText(getResources().getString(
						R.string.loading));
				footView.setVisibility(View.VISIBLE);
			}
		});
		areaAdapter.getNextItems();
		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < areaAdapter.getListData().size()) {
					// Returns the tapped district; the bounds check skips the footer row.
					resultReady(areaAdapter.getListData().get(position));
				}
			}
		});
	}

	/**
	 * Ends the bank flow by passing province and city ids and names, as JSON, to the static
	 * callback that WebViewJavascriptInterface exposes, then closes with the exit animation.
	 */
	private void resultBankReady(final AreaInfo info) {
		JSONObject jb = new JSONObject();
		try {
			// The province id and name come from the breadcrumb set by initBackCityList; the city
			// values come from the tapped child.
			jb.put("provinceId", (String) provinceText.getTag());
			jb.put("provinceName", provinceText.getText().toString());
			jb.put("cityId", info.getAreaid());
			jb.put("cityName", info.getAreaName());
		} catch (JSONException e) {
			LogUtil.e(TAG, e);
		}
		// The JSON text is reparsed through JsonHelper.loadJSON before being handed to the
		// callback.
		WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(jb.toString()));
		finish();
		overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
	}

	/**
	 * Ends the share-bills flow, returning the whole tapped city object serialized by Gson under
	 * the "choosed" extra with RESULT_OK.
	 */
	private void resultShareBillsReady(final ShareBillsCityData shareBillsCityData) {
		Gson gtool = new Gson();
		Intent in = new Intent();
		in.putExtra("choosed", gtool.toJson(shareBillsCityData));
		setResult(Activity.RESULT_OK, in);
		finish();
		overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
	}

	/**
	 * Returns a province-only pick for a province without cities: id and name come from the
	 * province breadcrumb, and city and district are empty strings.
	 */
	private void resultOnlyFirst() {
		Intent in = new Intent();
		in.putExtra("areaid", (String) provinceText.getTag());
		in.putExtra("areaname", provinceText.getText().toString());
		in.putExtra("province", provinceText.getText().toString());
		in.putExtra("city", "");
		in.putExtra("district", "");

		setResult(Activity.RESULT_OK, in);
		finish();
		overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
	}

	/**
	 * Returns a full pick for the plain flow: areaid joins ids with commas, areaname concatenates
	 * names with no separator, and the separate province, city and district extras are also set.
	 */
	private void resultReady(final AreaInfo info) {
		String areaid = "", areaname = "";

		// A non-empty district id gives three parts; for tags "11" and "1101" and district id
		// "110101", areaid is "11,1101,110101". An empty or null district id gives "11,1101", and
		// the names are joined the same way.
		if (info.getAreaid() != null && !info.getAreaid().equals("")) {
			areaid = (String) provinceText.getTag() + "," + (String) cityText.getTag() + "," + info.getAreaid();
			areaname = provinceText.getText().toString() + cityText.getText().toString() + info.getAreaName();
		} else {
			areaid = (String) provinceText.getTag() + "," + (String) cityText.getTag();
			areaname = provinceText.getText().toString() + cityText.getText().toString();
		}

		Intent in = new Intent();
		in.putExtra("areaid", areaid);
		in.putExtra("areaname", areaname);
		in.putExtra("province", provinceText.getText().toString());
		in.putExtra("city", cityText.getText().toString());
		// The district extra takes the district name even when it is the blank entry, in which
		// case it is an empty string.
		in.putExtra("district", info.getAreaName());

		setResult(Activity.RESULT_OK, in);
		finish();
		overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
	}

	/**
	 * Sets the fixed screen title and makes the back text finish the activity with the same exit
	 * animation the result methods use.
	 */
	private void initWidget() {
		text_title.setText("选择地址");
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
	}

	/**
	 * The back key finishes at once from any stage, with no step back to the previous list, and
	 * returns true so the key is consumed; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			flag = true;
		}
			break;
		default: {
			flag = super.onKeyDown(keyCode, event);
		}
			break;
		}

		return flag;
	}

}
