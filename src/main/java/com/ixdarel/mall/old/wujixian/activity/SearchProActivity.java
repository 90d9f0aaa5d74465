/*
 * Shows a product list that is searched and paged on the server. One shared WuxianjiSearchParams
 * object holds the keyword, sort and store category. The search button, the sort bar, the category
 * popup and an optional category model passed in the launching intent each change it and then call
 * initSearchListView. That call rebuilds the paged adapter, which loads more items on scroll and
 * writes its state into the list footer. The category list is loaded in the background at startup,
 * and the filter popup works only after that load succeeds.
 */
package com.ixdarel.mall.old.wujixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.wujixian.Adapters.PublicTailAddAdapter;
import com.ixdarel.mall.old.wujixian.Adapters.WuxianjiSearchProductAdapter;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiConfig;
import com.ixdarel.mall.old.wujixian.api.ApiRestWuxianji;
import com.ixdarel.wujixian.http.ETAsynTask;
import com.ixdarel.wujixian.http.ETAsynTaskClient;
import com.ixdarel.mall.old.wujixian.impl.SortSelectedListener;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSearchParams;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiShaixuanModle;
import com.ixdarel.mall.old.wujixian.view.GoodsListSort;
import com.ixdarel.wujixian.widget.WuxianjiShaixuanPopWindow;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;

import java.util.List;

import org.json.JSONException;

public class SearchProActivity extends FragmentActivity implements View.OnClickListener
{
	private ListView gv_wplgv;// 产品列表
	private EditText searchEdit;
	private Button searchBtn;
	private View footerView;
	/**
	 * This object outlives each rebuilt adapter, so earlier keyword, sort and category choices
	 * carry into every later search.
	 */
	private WuxianjiSearchParams search = new WuxianjiSearchParams();
	private LinearLayout tvBack;

	/** 筛选相关 */
	private WuxianjiShaixuanPopWindow window;
	private List<WuxianjiShaixuanModle> shaixuanListdata;
	private WuxianjiShaixuanModle modle;

	private GoodsListSort sortLay;// 排序方式栏

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.old_wxj_productlist);
		findViews();
		initViews();
		// This is read after findViews, so sortLay already exists when the else branch hides it.
		modle = (WuxianjiShaixuanModle) getIntent().getSerializableExtra("WuxianjiShaixuanModle");

		// 如果有modle数据就根据modle来覆盖默认的search参数
		if (modle != null)
		{
			search.setStoreCategory(modle.getId());
			// With a passed category, the list loads at once for that category. Without one, the
			// sort bar stays hidden and nothing loads until a search or sort action calls
			// initSearchListView.
			initSearchListView();
		}
		else
		{
			sortLay.setVisibility(View.GONE);
			modle = new WuxianjiShaixuanModle();
		}
		// This runs after setStoreCategory, so the popup is built with the passed category as its
		// current selection.
		getShaixuanData();
	}

	@Override
	protected void onDestroy()
	{
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	private void findViews()
	{
		tvBack = (LinearLayout) findViewById(R.id.left_top_lay);
		// 绑定gv_wplgv
		gv_wplgv = (ListView) findViewById(R.id.gv_wplgv);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.btnSearch);
		// 绑定排序栏
		sortLay = (GoodsListSort) findViewById(R.id.gls_sort_mode);

	}

	private void initViews()
	{
		tvBack.setOnClickListener(this);
		// 搜索相关监听开始
		footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.old_loading, null);
		// The footer is added before any setAdapter call, as older Android list views require.
		gv_wplgv.addFooterView(footerView);

		// 排序方式点击回调
		sortLay.setSortSelectedListener(new SortSelectedListener()
		{
			@Override
			public void SortByPriceUp()
			{
				// Only ascending price sends "false"; descending price, sales and stock all send
				// "true" with their own field name.
				search.setSort("false");
				search.setName("SalePrice");
				initSearchListView();
			}

			@Override
			public void SortByPriceDown()
			{
				search.setSort("true");
				search.setName("SalePrice");
				initSearchListView();
			}

			@Override
			public void SortBySales()
			{
				search.setSort("true");
				search.setName("GoodsSales");
				initSearchListView();
			}

			@Override
			public void SortByFocus()
			{
				search.setSort("true");
				search.setName("GoodsStores");
				initSearchListView();
			}

			@Override
			public void SortShaixuan()
			{
				showShaixuan();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The keyword is read when the button is clicked, so empty text searches with an
				// empty keyword.
				search.setKeyWord(searchEdit.getText().toString());
				initSearchListView();
			}
		});
		// 搜索相关监听结束
	}

	private void getShaixuanData()
	{
		ETAsynTaskClient.getInstacne().startTask(new ETAsynTask<List<WuxianjiShaixuanModle>>()
		{

			@Override
			public void Success(List<WuxianjiShaixuanModle> t, String tag)
			{
				shaixuanListdata = t;
				// The window is created only on success; on failure it stays null and showShaixuan
				// does nothing.
				window = new WuxianjiShaixuanPopWindow(LayoutInflater.from(SearchProActivity.this),
						shaixuanListdata, search.getStoreCategory());
			}

			@Override
			public void Failure(Exception e, String tag)
			{
			}

			@Override
			public List<WuxianjiShaixuanModle> taskRun() throws Exception
			{
				return ApiRestWuxianji.queryAllStoreCategory(WuxianjiConfig.shopID);
			}
		}, null);
	}

	private void showShaixuan()
	{
		if (null != window)
		{
			window.getPopupWindow().showAsDropDown(tvBack);
			// A new listener is set on each opening, replacing the previous one.
			window.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// position indexes shaixuanListdata, the same list the window was built with.
					search.setStoreCategory(shaixuanListdata.get(position).getId());
					initSearchListView();
				}
			});
		}
	}

	private void initSearchListView()
	{
		sortLay.setVisibility(View.VISIBLE);
		// Every call makes a fresh adapter, so pages already loaded are dropped. The scroll and
		// callback listeners below are bound again to the new adapter.
		final WuxianjiSearchProductAdapter adapter = new WuxianjiSearchProductAdapter(this,
				WuxianjiConfig.shopID, 10, search);

		gv_wplgv.setAdapter(adapter);

		gv_wplgv.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// 最后一条可见时加载下一页
				if (view.getLastVisiblePosition() == view.getCount() - 1)
				{
					adapter.getNextItems();
				}
			}
		});

		/* 为adapter注入回调接口 */
		adapter.setActionCallback(new PublicTailAddAdapter.ActionCallback()
		{

			@Override
			public void AllEnd()
			{
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText("没有更多了");
			}

			@Override
			public void AddMore()
			{
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText("滑动加载下一页");
			}

			@Override
			public void Loading()
			{
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText("加载中...");
			}

			@Override
			public void ThreadError(Exception e)
			{
				String er = "网络错误";
				// JSON parse errors get their own message; every other exception is shown as a
				// network error.
				if (e instanceof JSONException)
				{
					er = "数据格式错误";
				}

				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText(er);
			}

		});
		adapter.setItemClickListener(new WuxianjiSearchProductAdapter.ItemClickListener()
		{
			@Override
			public void itemClicked(WuxianjiHomeProductModle modle)
			{
				Intent in = new Intent();
				in.setClass(SearchProActivity.this, ProductDetailsFragmentActivity.class);
				// The detail screen receives the product id under the "id" extra.
				in.putExtra("id", modle.getId());
				startActivity(in);
				overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_top_lay:
			finish();
			break;
		default:
			break;
		}
	}

}
