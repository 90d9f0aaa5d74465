/*
 * Drives the category path once for each row of MALLS. It goes from the mall chooser through three
 * category levels to the paged product list, then the product detail and the cart. products()
 * builds the path up to the first product page and returns that screen, and OlderOrderPayTest
 * reuses it. The test then loads the second page by scrolling to the end. It opens the first
 * product, checks its name and price, and adds it to the cart twice, expecting one cart row for
 * the logged-in member.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.category.CategoryThirdInfo;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.fragment.MallChooseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

public class CategoryActivityTest extends ServerTest {

	/** A mall's row in the mall list, its title, its first level as shown (names, each with its subcategories), the
	 * second and third level under the first, the first product of that third level and its price. */
	static final String[][] MALLS = {
			{"0", "京东商城分类", "手机数码,手机通讯,家用电器,大家电", "手机通讯", "手机", "手机配件", "畅想 5G 手机 红色", "1999.00"},
			{"1", "当当网分类", "图书,小说、青春文学", "小说", "中国当代小说", "外国小说", "平凡的世界（平装）", "79.00"}};

	/** 商城选择页点 m 的商城, 三级分类点到第三级, 打开其商品列表, 等第一页 (11 件) 列出. */
	static CategoryProductActivity products(String[] m) {
		// 程序中没有入口打开商城选择页：放进一个空的 activity，点其中一个商城
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment's views at once, so mall_list can be found on the next
		// line. A plain commit would wait for the looper.
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, MallChooseFragment.newInstance(host)).commitNow();
		ListView malls = host.findViewById(R.id.mall_list);
		shadowOf(malls).performItemClick(Integer.parseInt(m[0]));
		// The mall click only records the started intent on the host. It is taken off the host's
		// queue and built here, because Robolectric does not launch started activities by itself.
		CategoryActivity cat = Robolectric.buildActivity(CategoryActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(m[1], ((TextView) cat.findViewById(R.id.title)).getText().toString());

		ListView first = cat.findViewById(R.id.first_category);
		// Each level loads asynchronously, so the test polls until the first level's shown texts,
		// joined by commas, equal m[2].
		waitFor(() -> String.join(",", Views.shownTexts(first)).equals(m[2]));
		shadowOf(first).performItemClick(0);
		ListView second = cat.findViewById(R.id.second_category);
		waitFor(() -> Views.withText(second, m[3]) != null);
		shadowOf(second).performItemClick(0);
		ListView third = cat.findViewById(R.id.third_category);
		// Both third-level names must be listed before item 0 is read, so a partly filled list is
		// not clicked.
		waitFor(() -> Views.withText(third, m[5]) != null && Views.withText(third, m[4]) != null);

		// 三级分类的点击打开分类网页 (地址来自 Config.getWebFromJNI, 此处没有)；商品列表以其 intent 打开
		CategoryThirdInfo info = (CategoryThirdInfo) third.getAdapter().getItem(0);
		assertEquals(m[4], info.getCategoryName());
		CategoryProductActivity products = Robolectric.buildActivity(CategoryProductActivity.class,
				new Intent().putExtra("CategoryThirdInfo", info)).setup().get();
		ListView list = products.findViewById(R.id.category_product_list);
		// The first page holds 11 products. Waiting for that count means callers can read items
		// from a complete page.
		waitFor(() -> list.getCount() == 11);
		return products;
	}

	@Test
	public void browsesAMallsThreeCategoryLevelsToItsPagedProductsAndAProductsDetailAndAddsItToTheCart() {
		State.Member me = login("13906998101", "secret6");
		for (String[] m : MALLS) {
			CategoryProductActivity products = products(m);
			ListView list = products.findViewById(R.id.category_product_list);
			CartExpandbleProductInfo p0 = (CartExpandbleProductInfo) list.getAdapter().getItem(0);
			assertEquals(m[6], p0.getName());
			assertEquals(m[7], p0.getSaleprice());
			// Selecting the last row and then sending SCROLL_STATE_IDLE to the list's own listener
			// asks for the next page. The listener is read by reflection from the private
			// mOnScrollListener field. The count grows from 11 to 21, so the second page adds 10.
			list.setSelection(list.getCount() - 1);
			idle(100);
			AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitFor(() -> list.getCount() == 21);

			shadowOf(list).performItemClick(0);
			ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
					shadowOf(products).getNextStartedActivity()).setup().get();
			TextView name = detail.findViewById(R.id.product_name);
			waitFor(() -> m[6].equals(name.getText().toString()));
			assertEquals("￥" + m[7], ((TextView) detail.findViewById(R.id.product_price)).getText().toString());

			// 加入购物车：第二次点击更新同一行
			for (int tap = 0; tap < 2; tap++) {
				detail.findViewById(R.id.add_cart).performClick();
				assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
			}
			IxdarelDatabase db = IxdarelDatabase.getInstance(detail);
			// The two taps must leave exactly one row with this product name in the member's cart,
			// looked up by the logged-in member's id.
			assertEquals(1, db.getUserCartProduct(me.id).stream().filter(p -> p.getName().equals(m[6])).count());
			db.Close();
		}
	}
}
