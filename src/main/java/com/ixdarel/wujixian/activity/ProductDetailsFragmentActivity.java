/*
 * Shows one product's detail screen and lets the user favourite it, pick a spec, pick a province,
 * add it to the local cart or buy it at once. onCreate starts two background tasks at the same
 * time: one loads the province list and one loads the product JSON. Whichever finishes second
 * starts the delivery-fee request for the chosen province. The detail task writes shared fields
 * (integer prices shown after dividing by 100, sku id, stock, shop, spec type, image). The click
 * handler copies these into a cart row in the local database, or into a one-shop list for the
 * order confirmation screen. The spec and province pickers report back through onActivityResult,
 * which replaces the sku fields or the area id.
 */
package com.ixdarel.wujixian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.OrderAffrimActivity;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.data.AreaInfo;
import com.ixdarel.mall.data.api.ApiAddress;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.order.DelevFeeModle;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.wujixian.Config.WuxianjiConfig;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.mall.old.wujixian.activity.ChooseProvinceFragmentActivity;
import com.ixdarel.mall.old.wujixian.activity.SelectQtyFragmentActivity;
import com.ixdarel.mall.old.wujixian.modle.DeliveryFee;
import com.ixdarel.wujixian.modle.WuxianjiProductDetails;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSkuItemVOList;
import com.ixdarel.mall.old.wujixian.modle.skuItemVO;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsFragmentActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Always prints two decimals, e.g. 12900 / 100 gives "129.00"; the detail task also uses it to
	 * build its fee text.
	 */
	DecimalFormat df = new DecimalFormat("0.00"); 
	
	private String areaname;   			// 地区
	private String id; 					// 商品id
	
	private TextView tv_youfei;
	private LinearLayout ll_prodetails;
	
	//返回
	private TextView tv_back;
	//界面名称
	private TextView text_title;
	
	//售价
	private TextView tv_xsprice;
	//市场价
	private TextView tv_scprice;
	//收藏状态
	private ImageView iv_cols;
	private ImageView iv_col;
	private TextView tv_sc;
	private LinearLayout ll_shouchang;
	
	//商品名称
	private RelativeLayout rl_proname;
	//商品名称文字
	private TextView tv_proname;
	
	//商品规格
	private RelativeLayout rl_ggtype;
	//商品颜色
	private TextView tv_procolor;
	private TextView tv_prosize;
	//个
	private TextView tv_ge;
	//商品数量
	private TextView tv_pronum;
	
	/**
	 * First set to the skuId of the last entry in skuItemVOList, then replaced by the SKU the spec
	 * picker returns; sent to the fee query and stored as the cart row's product id.
	 */
	private String skuId;				//skuId
	/**
	 * Overwritten in order by the item-level stock, each SKU's stock while parsing, and finally
	 * the picked SKU's stock.
	 */
	private int storeQuantity;          // 仓库
	private String categoryId;          // 分类id
	
	//地址
	private RelativeLayout rl_address;
	//地址文字
	private TextView tv_address;
	private String salePrice;			//售价 
	private String shopName;            //店铺名称
	
	//规格和地址请求码
	private final int REQUREST_CHOOSE_AREA = 0;
	/**
	 * The two request codes differ so onActivityResult can tell which picker returned.
	 */
	private final int REQUREST_SELECT_TYPE = 10;
	
	
	//配送费
	private RelativeLayout freightlay;
	
	//立即购买
	private Button btn_buy;
	//加入购物车
	private Button btn_joincart;
	//购物车按钮
	private ImageView iv_gotocart;
	private AdressInfo info;			//地址库
	private List<String> lsana;			//省份
	
	/**
	 * Holds the whole detail response, assigned before any parsing, and handed to the spec picker
	 * as a string.
	 */
	private JSONObject js;
	/**
	 * Only the SKU loop sets it, so the last SKU decides the value; the temporary "1" is always
	 * replaced by "3" or "4", and the value stays null when skuItemVOList is empty. The cart and
	 * buy checks test only "3" and "4".
	 */
	private String type;   				// 1多属性化、2无属性、3单个属性、4多个属性

	/**
	 * Integer price that is divided by 100 for display, e.g. 12900 is shown as ¥129.00.
	 */
	private int sPrice;        			// 售价
	private int mPrice;        			// 市场价
	private String skuSN;      			// 编号
	private String youfei;     			// 邮费
	private String storeId; 			// 店铺id
	private String goodsId;		        // 商品id
	private String imageStr;			// 图片
	private String values;				// 规格和颜色
	
	/**
	 * One entry per postageLocationList element of the first fee template.
	 */
	List<DeliveryFee> lfd;		//快递的ID和省份Id及快递费用  
	
	List<WuxianjiSkuItemVOList> lws;
	/**
	 * Set true only when the flattened province names and fee values have equal counts.
	 */
	private boolean isad = false;		//批量运费时候使用
	/**
	 * Raw result of the batch fee query for the current skuId and areaid.
	 */
	List<DelevFeeModle> ld;				//批量获取运费
	private String[] imgarr;		//传递用
	/**
	 * Cleared when the detail request fails; the cart and buy handlers then skip validation and
	 * all work.
	 */
	private boolean isxianshi = true;	//数据请求失败将停止运行
	/**
	 * Together with a non-null areaid, this flag starts the fee request from whichever of the two
	 * startup tasks finishes last.
	 */
	private boolean detailLoaded = false;	//详情已加载
	String introduction;
	String content;
	/**
	 * Kept so that a province name picked later can be mapped back to its area id.
	 */
	List<AreaInfo> la = null;			//获取省份
	/**
	 * Id of the province whose fees are shown; it stays null until the province list yields a
	 * match.
	 */
	String areaid;
	private List<String> lsfda;
	
	
	public static String linkurlhead = "http://mall.store.example/goods-";  // 链接地址头
	
	/**
	 * Restores the chosen address across recreation and starts the province and detail requests.
	 * The default fee request starts once both of them have loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		// Publishes the product id to the application-wide holder that later also receives the
		// image list, introduction and content.
		MyApplication.getInstance().getPropic().setId(id);
		
		setContentView(R.layout.wxj_productdetails);
		findViews();
		initViews();
		
		// Reads back an AdressInfo saved under "address", and falls back to an empty one when none
		// exists.
		if(savedInstanceState!=null){
			info = (AdressInfo)savedInstanceState.getSerializable("address");
		}
		if(info == null){
			info = new AdressInfo();
		}
		//请求数据
		new getProvinceListTask(this).execute("");      //获取全省份信息获取默认的省份
		new getProDetailsTask(this).execute("");		
		//获取全省的运费: 在详情和省份都加载后开始
		
	}
	
	
	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout.
	 */
	private void findViews(){
		//配送费
		tv_ge = (TextView) findViewById(R.id.tv_ge);
		tv_youfei = (TextView) findViewById(R.id.tv_youfei);
		// 详情
		ll_prodetails = (LinearLayout) findViewById(R.id.ll_prodetails);

		
		// 返回
		tv_back = (TextView) findViewById(R.id.tv_back);
		// 界面名称
		text_title = (TextView) findViewById(R.id.text_title);

		// 售价
		tv_xsprice = (TextView) findViewById(R.id.tv_xsprice);
		// 市场价
		tv_scprice = (TextView) findViewById(R.id.tv_scprice);
		// 收藏状态
		ll_shouchang = (LinearLayout) findViewById(R.id.ll_shouchang);

		// 商品名称
		rl_proname = (RelativeLayout) findViewById(R.id.rl_proname);
		// 商品名称文字
		tv_proname = (TextView) findViewById(R.id.tv_proname);

		// 商品规格
		rl_ggtype = (RelativeLayout) findViewById(R.id.rl_ggtype);
		// 商品颜色
		tv_procolor = (TextView) findViewById(R.id.tv_procolor);

		tv_pronum = (TextView) findViewById(R.id.tv_pronum);

		// 地址
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		// 地址文字
		tv_address = (TextView) findViewById(R.id.tv_address);

		// 购物车按钮
		iv_gotocart = (ImageView) findViewById(R.id.iv_gotocart);
		// 加入购物车
		btn_joincart = (Button) findViewById(R.id.btn_joincart);
		// 购买
		btn_buy = (Button) findViewById(R.id.btn_buy);
		
		//十字
		iv_cols = (ImageView) findViewById(R.id.iv_cols);
		//爱心
		iv_col = (ImageView) findViewById(R.id.iv_col);
		//收藏
		tv_sc = (TextView) findViewById(R.id.tv_sc);
		
		//运费模块
		freightlay = (RelativeLayout) findViewById(R.id.freight_lay);
		
		
	}
	
	private void initViews(){
		
		// Depends on id having been read from the intent before initViews is called.
		handleIntent();//查询收藏状态
		
		text_title.setText("商品详情");
		tv_back.setOnClickListener(this);
		ll_shouchang.setOnClickListener(this);
		rl_proname.setOnClickListener(this);
		rl_ggtype.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		iv_gotocart.setOnClickListener(this);
		btn_joincart.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		
	}

	/**
	 * Only switches to the favourited look; the unfavourited look is the layout's default. When
	 * the product is already favourited, the toggle is made unclickable.
	 */
	private void handleIntent() {
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		boolean bo = db.queryCollById(id);
		if(bo){
			iv_cols.setVisibility(View.GONE);
			iv_col.setVisibility(View.VISIBLE);
			tv_sc.setText("已收藏");
			ll_shouchang.setClickable(false);
		}
		
	}
	
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.tv_back:
			finish();
			break;
			// 收藏状态
		case R.id.ll_shouchang:
			// Toggles the favourite by product id; the stored price is the text in tv_scprice with
			// ¥ removed, e.g. "¥129.00" becomes "129.00".
			IxdarelDatabase db = IxdarelDatabase.getInstance(this);
			boolean bo = db.queryCollById(id);
			if(bo){
				db.deleteCollectionByproid(id);
				db.Close();
				iv_col.setVisibility(View.GONE);
				iv_cols.setVisibility(View.VISIBLE);
				tv_sc.setText("未收藏");
				
			}else{
				WuxianjiProductDetails wpd = new WuxianjiProductDetails();
				wpd.setProid(id);
				wpd.setProimg(imageStr);
				wpd.setProname(tv_proname.getText().toString());
				wpd.setProprice(tv_scprice.getText().toString().replace("¥", ""));
				db.addCollection(wpd);
				db.Close();
				iv_cols.setVisibility(View.GONE);
				iv_col.setVisibility(View.VISIBLE);
				tv_sc.setText("已收藏");
			}
			break;
			// 商品详情
		case R.id.rl_proname:
			Intent prIntent = new Intent(this,ProductDetailsImgFragmentActivity.class);
			startActivity(prIntent);
			break;
			//商品规格
		case R.id.rl_ggtype:
			// Gives the picker the image, id, integer prices as strings, spec type, SKU list and
			// raw JSON; its choice comes back under REQUREST_SELECT_TYPE.
			Intent ggIntent = new Intent(this,SelectQtyFragmentActivity.class);
			ggIntent.putExtra("imageStr", imageStr);
			ggIntent.putExtra("id", id);
			ggIntent.putExtra("salePrice", sPrice+"");
			ggIntent.putExtra("mPrice",mPrice+"");
			ggIntent.putExtra("type", type);
			ggIntent.putExtra("lws", (Serializable)lws);
			ggIntent.putExtra("jsonStr", js.toString());
			startActivityForResult(ggIntent, REQUREST_SELECT_TYPE);
			break;
			//商品地址
		case R.id.rl_address:
			// The province picker opens only after the province task has stored lsana; before
			// that, a tap does nothing.
			if (null != lsana) {
				Intent intent = new Intent();
				intent.setClass(this, ChooseProvinceFragmentActivity.class);
				intent.putStringArrayListExtra("list",
						(ArrayList<String>) lsana);
				startActivityForResult(intent,
						REQUREST_CHOOSE_AREA);
				this.overridePendingTransition(R.anim.enter_tran,
						R.anim.exit_tran);
			}
			break;
		//购物车
		case R.id.iv_gotocart:
			Intent gIntent = new Intent(this,MainActivity.class);
			gIntent.putExtra("cart", "cart");
			startActivity(gIntent);
			break;
			//购物车
		case R.id.btn_joincart:
			 if(isxianshi){
			    // Type "3" needs a non-empty values string. Type "4" needs at least two
			    // comma-separated parts, so "red,XL" passes and "red" is rejected. Other types
			    // skip the check.
			    if("3".equals(type)){			
					if(values==null||"".equals(values)){
						Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
						break;
					}
				}else if("4".equals(type)){		
					if(values == null ){
						Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
						break;
					}
				    String[] vaarr = values.split(",");
				    if(vaarr.length<2){
						Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
						break;
				    }
				}
			 
			    //获取用户信息
			    String menberid = "";
				UserManager usermanager = UserManager.instance(this);
				if(usermanager.isLogin()){
					 //判断有无登录扔数据库
					menberid = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
				}
			     
			    	// The cart row always has quantity 1 and takes its prices from the displayed
			    	// texts without ¥. Any exception while filling it leaves the case with no
			    	// message and the button still clickable.
			    	CartExpandbleProductInfo info = new CartExpandbleProductInfo();
					try {
						info.setNum(1);
						info.setSaleprice(tv_xsprice.getText().toString().replace("¥", ""));
						info.setLinkUrl(linkurlhead + id + ".html");
						info.setProductId(skuId);
						info.setName(tv_proname.getText().toString());
						info.setUnitPrice(tv_scprice.getText().toString().replace("¥", ""));
						info.setShopId(storeId);
						info.setProductTag("");
						info.setImageUrl(imageStr);
						info.setProductTitle("");
						info.setStoreQty(String.valueOf(storeQuantity));
						info.setCategoryId(categoryId);
						info.setShopName(shopName);
						info.setGoodsId(goodsId);
						info.setProductDescription(values==null ? "": values);
					} catch (Exception e) {
						break;
					}
					
					IxdarelDatabase dbj = IxdarelDatabase.getInstance(this);
					// The database call's return value is treated as success only when it is
					// greater than 0.
					int ret = (int) dbj.addOrUpdateUserCartProduct(info, menberid);
					if (ret > 0) {
						Toast.makeText(this, "添加购物车成功！",Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, "添加购物车失败！",Toast.LENGTH_LONG).show();
					}
					dbj.Close();
			  }
			 // Reached after an add attempt or when isxianshi is false; validation failures break
			 // earlier and leave the button clickable.
			 btn_joincart.setClickable(false);
			break;
			 //立即购买
		case R.id.btn_buy:
			     if(isxianshi){
					   if("3".equals(type)){		
							if(values==null||"".equals(values)){
								Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
								break;
							}
						}else if("4".equals(type)){		
							if(values == null ){
								Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
								break;
							}
						    String[] vaarr = values.split(",");
						    if(vaarr.length<2){
								Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
								break;
						    }
						}
					    // Buying needs a login; a guest is sent to the login screen, and the case
					    // breaks with the button still clickable.
					    UserManager usermanagerr = UserManager.instance(this);
						if(!usermanagerr.isLogin()){
							Intent buyintent = new Intent();
							buyintent.setClass(this, LoginFragmentActivity.class);
							startActivity(buyintent);
							this.overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
							break;
						}else{
							//接口所需数据
							CartExpandbleProductInfo infobuy = new CartExpandbleProductInfo();
							try {
								infobuy.setNum(1);
								infobuy.setSelected(true);
								infobuy.setSaleprice(tv_xsprice.getText().toString().replace("¥", "").replace(" ", ""));
								infobuy.setLinkUrl(linkurlhead + id + ".html");
								infobuy.setProductId(skuId);
								infobuy.setName(tv_proname.getText().toString());
								infobuy.setUnitPrice(tv_scprice.getText().toString().replace("¥", ""));
								infobuy.setShopId(storeId);
								infobuy.setProductTag("");
								infobuy.setImageUrl(imageStr);
								infobuy.setProductTitle("");
								infobuy.setStoreQty(String.valueOf(storeQuantity));
								infobuy.setCategoryId(categoryId);
								infobuy.setShopName(shopName);
								infobuy.setGoodsId(goodsId);
								infobuy.setProductDescription(values==null ? "": values);
								
								//购买所需的数据
							    CartExpandbleShopInfo sinfo = new CartExpandbleShopInfo();
							    sinfo.setShopId(infobuy.getShopId());
							    sinfo.setShopName(infobuy.getShopName());
							    sinfo.getProductList().add(infobuy);
							    sinfo.setSelected(true);
							    ArrayList<CartExpandbleShopInfo> list = new ArrayList<CartExpandbleShopInfo>();
							    list.add(sinfo);
							    
								//跳转
								Intent intentbuy = new Intent();
								intentbuy.setClass(this, OrderAffrimActivity.class);
								//获取购物车的数据
								intentbuy.putParcelableArrayListExtra("selected", list);
								startActivity(intentbuy);
								this.overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
								break;
							} catch (Exception e) {
								Toast.makeText(this, "操作失败!", Toast.LENGTH_SHORT).show();
								break;
							}
							
						}
			     }
			// Every path inside the isxianshi branch breaks first, so only a failed detail load
			// reaches this line.
			btn_buy.setClickable(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses the detail response off the UI thread straight into the activity's fields;
	 * onTaskSuccess then reads those fields and the returned list on the UI thread.
	 */
	class getProDetailsTask extends BaseTask {

		public getProDetailsTask(Context context) {
			super(context);
		}

		@Override
		protected Result doInBackground(Object... params) {
			Result result = new Result(1, "success");
			try {
				JSONObject json = ApiRestWuxianji.queryItem(id, WuxianjiConfig.shopID);
				
				// Stored before the null check and parsing, so a later parse failure still leaves
				// the raw response here.
				js = json;
				
				if(json != null){
					JSONObject jsonm = json.getJSONObject("models");
					JSONObject Jsoni = jsonm.getJSONObject("itemVO");
					
					JSONArray skuItemVOList = Jsoni.getJSONArray("skuItemVOList");
					
				    // org.json throws if a required array is missing or if the fee template list
				    // is empty (getJSONObject(0)); the catch below then marks the load as failed.
				    JSONArray feeTemplateVOList = jsonm.getJSONArray("feeTemplateVOList");
				    
					// 创建服务项数组对象
					JSONArray salesServiceVOList = jsonm.getJSONArray("salesServiceVOList");
					// 取第一个服务项的内容
					if (salesServiceVOList.length() > 0) {
						content = salesServiceVOList.getJSONObject(0).getString("content"); // 免责声明
					}	
					
					JSONArray ja = feeTemplateVOList.getJSONObject(0).getJSONArray("postageLocationList");
					
					List<DeliveryFee> lf = new ArrayList<DeliveryFee>();
					lfd = lf;
					//获取省份 给的的ID ,省份名字 
					for(int j=0;j<ja.length();j++){
						DeliveryFee df = new DeliveryFee();
						
						String areaName = ja.getJSONObject(j).getString("areaName");

						String deliveryFee = ja.getJSONObject(j).getString("deliveryFee");

						String deliveryTypeId = ja.getJSONObject(j).getString("deliveryTypeId");

						df.setAreaName(areaName);

						df.setDeliveryFee(deliveryFee);

						df.setDeliveryTypeId(deliveryTypeId);
						
						lf.add(df);
					}
					
					List<String> lsAn = new ArrayList<String>();
					List<String> lsFd = new ArrayList<String>();
					
					//获取省份
					for(DeliveryFee d:lf){
						if(d.getAreaName()==null||"".equals(d.getAreaName())){
							
						}else{
							// With several names, the last one is dropped, e.g. "A,B,C" adds A and
							// B; a single name is kept. All fee parts are added, and elements with
							// an empty area name add nothing.
							String[] anarr = d.getAreaName().split(",");
							if(anarr.length>1){
								for(int a=0;a<anarr.length-1;a++){
									lsAn.add(anarr[a]);
								}
							}else{
								for(int a=0;a<anarr.length;a++){
									lsAn.add(anarr[a]);
								}
							}
							String[] fdarr = d.getDeliveryFee().split(",");
							for(int b=0;b<fdarr.length;b++){
								lsFd.add(fdarr[b]);
							}
						}
					}

					// 快递员
					JSONArray deliveryTypeVOList = jsonm.getJSONArray("deliveryTypeVOList");
					List<DeliveryFee> ldn = new ArrayList<DeliveryFee>();
					for(int de=0;de<deliveryTypeVOList.length();de++){
						DeliveryFee dn = new DeliveryFee();
						String id = deliveryTypeVOList.getJSONObject(de).getString("id");
						String name = deliveryTypeVOList.getJSONObject(de).getString("name");
						dn.setId(id);
						dn.setName(name);
						ldn.add(dn);
					}
					
					
					// When no element names any area but postage elements exist, the fixed
					// province list is used without its last name, and the fees come from the
					// first element.
					if(lsAn.size()==0&&!lf.isEmpty()){
						
						String[] anarr = "广东,上海,云南,内蒙古,北京,台湾,吉林,四川,天津,宁夏,安徽,山东,山西,广西,新疆,江苏,江西,河北,河南,浙江,海南,湖北,湖南,澳门,甘肃,福建,西藏,贵州,辽宁,重庆,陕西,青海,香港,黑龙江".split(",");
					
					    for(int a=0;a<anarr.length-1;a++){
												lsAn.add(anarr[a]);
						}
					
					   String[] fdarr = lf.get(0).getDeliveryFee().split(",");
							for(int b=0;b<fdarr.length;b++){
								lsFd.add(fdarr[b]);
					    }
				    }
				    
				    // On unequal counts, builds the fee text from every postage element whose
				    // delivery type matches a courier, e.g. a courier named X with fee "1200" adds
				    // "X 12.00   "; getYouFeeTask later replaces this text.
				    if(lsAn.size()==lsFd.size()){
				    	isad = true;
				    }else{
				    	youfei = "";
				    	for(int icd=0;icd<lf.size();icd++){
							for(int ldd=0;ldd<ldn.size();ldd++){
								if(lf.get(icd).getDeliveryTypeId().equals(ldn.get(ldd).getId())){
									youfei = youfei + ldn.get(ldd).getName()+" "+df.format(Double.valueOf(lf.get(icd).getDeliveryFee())/100d)+"   ";
								}	
							}	
						}
				     }
				    
				    
				    lsfda = lsFd;
				   
				    
					JSONObject jsonvo = Jsoni.getJSONObject("storeVO");
					int salePrice = Jsoni.getInt("salePrice");
					sPrice = salePrice;
					int marketPrice = Jsoni.getInt("marketPrice");
					mPrice = marketPrice;
					
					
					String proname = Jsoni.getString("name");
					storeId = Jsoni.getString("storeId");
					
					//获取图片
					String imagesUrl = Jsoni.getString("imagesUrl");
					// The guard matters for a string made only of commas, where split returns an
					// empty array.
					String[] imagesUrlarr = imagesUrl.split(",");
					if(imagesUrlarr.length>0){
						imageStr = imagesUrlarr[0];
					}
					
					
				
					storeQuantity = Jsoni.getInt("storeQuantity");
					categoryId = Jsoni.getString("categoryId");
					introduction = Jsoni.getString("introduction"); //商品介绍
					shopName = jsonvo.getString("name"); // 店铺名称
					goodsId = jsonvo.getString("id");
					//获取规格,最餐单属性的规格没有
					List<WuxianjiSkuItemVOList> lwsio = new ArrayList<WuxianjiSkuItemVOList>();
					if(skuItemVOList.length()>0){
						for(int s=0;s<skuItemVOList.length();s++){
						// This local js shadows the field, so the field keeps the whole response.
						JSONObject js = skuItemVOList.getJSONObject(s);
						skuId = js.getString("skuId");
						JSONArray cjsonarry = js.getJSONArray("specifyAssociationList");
						
						if(cjsonarry.length()>0){
							type = "1";
							int salePriceYuan = js.getInt("salePriceYuan");
							int marketPriceYuan = js.getInt("marketPriceYuan");
							skuSN = js.getString("skuSN");
							storeQuantity = js.getInt("storeQuantity");
							if(cjsonarry.length()==1){
								type = "3";
							}else{
								type = "4";
							}
							for(int c=0;c<cjsonarry.length();c++){
								  WuxianjiSkuItemVOList wsv = new WuxianjiSkuItemVOList();
								  String value = cjsonarry.getJSONObject(c).getString("value");
						          String specifyId = cjsonarry.getJSONObject(c).getString("specifyId");
						          String specifyValueId = cjsonarry.getJSONObject(c).getString("specifyValueId");
						          
						          wsv.setSalePrice(salePriceYuan);
						          wsv.setMarketPrice(marketPriceYuan);
						          wsv.setValue(value);
						          wsv.setSpecifyId(specifyId);
						          wsv.setSpecifyValueId(specifyValueId);
						          wsv.setProname(proname);
						          wsv.setSkuSN(skuSN);
						          wsv.setSkuId(skuId);
						          wsv.setStoreQuantity(storeQuantity);
						          wsv.setId(id);
						          wsv.setImageStr(imagesUrl);
						          lwsio.add(wsv);
							}
						}else{
							type = "2";
							WuxianjiSkuItemVOList wsv = new WuxianjiSkuItemVOList();
						    wsv.setSalePrice(salePrice);
					        wsv.setMarketPrice(marketPrice);
					        wsv.setProname(proname);
					        wsv.setId(id);
					        wsv.setImageStr(imagesUrl);
					        lwsio.add(wsv);
						}
					}
				 }else{
					WuxianjiSkuItemVOList wsv = new WuxianjiSkuItemVOList();
				    wsv.setSalePrice(salePrice);
			        wsv.setMarketPrice(marketPrice);
			        wsv.setProname(proname);
			        wsv.setId(id);
			        wsv.setImageStr(imagesUrl);
			        lwsio.add(wsv);
					}
				 // onTaskSuccess reads only the first entry of this list for the name, spec
				 // presence and images.
				 result.setLw(lwsio);
				 return result;	
				}else{
					isxianshi = false;
				    result.setParamInt(0);
			        result.setParamString("访问出现异常!");		
				}
			} catch (Exception e) {
				isxianshi = false;
				result.setParamInt(0);
				result.setParamString("访问出现异常!");
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {

			// Prices come from the item-level integers, e.g. sPrice 12900 shows as "¥129.00",
			// before any spec is picked.
			tv_xsprice.setText("¥" + df.format((double)sPrice/100));
			tv_scprice.setText("¥" + df.format((double)mPrice/100));
			tv_proname.setText(paramResult.getLw().get(0).getProname());
			// The spec row is hidden when the first entry has no value, which happens for items
			// without spec associations; lws is kept only when specs exist.
			if(paramResult.getLw().get(0).getValue()==null){
				rl_ggtype.setVisibility(View.GONE);
			}else{
				lws = paramResult.getLw();
			}
			
			// Strips brackets and takes the first URL, e.g. "[a.jpg,b.jpg]" gives imgarr {a.jpg,
			// b.jpg} and imageStr "a.jpg".
			imgarr = paramResult.getLw().get(0).getImageStr().replace("[", "").replace("]", "").split(",");
			imageStr = imgarr[0];
			//传递图片
			List<String> imageList = Arrays.asList(imgarr);
			                                       
			MyApplication.getInstance().getPropic().setPiclist(imageList);
			MyApplication.getInstance().getPropic().setIntroduction(introduction);
			MyApplication.getInstance().getPropic().setContent(content);
			
			// If the province task already resolved areaid, this task starts the fee request;
			// otherwise the province task will.
			detailLoaded = true;
			if(areaid != null){
				new getYouFeeTask(ProductDetailsFragmentActivity.this).execute("");
			}
			
			ll_prodetails.setVisibility(View.VISIBLE);	
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(ProductDetailsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
		}

		
	}
	
	
	
	
	/**
	 *  获取省份集合
	 */
	class getProvinceListTask extends BaseTask{

		public getProvinceListTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dismissProgress();
		}

		@Override
		protected Result doInBackground(Object... params) {

			Result result = new Result(1, "success");
			try {
				// A null province list still stores an empty lsana, so only an exception leaves it
				// unset.
				List<String> lsAn = new ArrayList<String>();
				la = ApiAddress.instance().GetProvince();
				if (la == null) {
					result.setParamInt(2);
					result.setParamString("连接失败!");
				} else {           //获取地址信息
					for(AreaInfo a:la){
						lsAn.add(a.getAreaName());
					}
				}
				lsana = lsAn;
			} catch (JSONException e) {
				result.setParamInt(3);
				result.setParamString("json解析错误!");
				e.printStackTrace();
			}catch(Exception e){
				result.setParamInt(4);
				result.setParamString("连接失败!");
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onTaskSuccess(Result paramResult) {
			// Shows "广东" as the default province. The loop keeps the last matching id, and areaid
			// stays null when no name matches, so no fee request starts.
			if(lsana==null||"".equals(lsana)){
				return;
			}else{
			  	//获取默认地区
			  tv_address.setText("广东");
			  for(AreaInfo a:la){
				if("广东".equals(a.getAreaName())){
					areaid = a.getAreaid();;
				}
			  }
			  // Second half of the startup gate, which covers the case where the detail task
			  // finished first.
			  if(detailLoaded && areaid != null){
				  new getYouFeeTask(ProductDetailsFragmentActivity.this).execute("");
			  }
			}
			
		}

		@Override
		protected void onTaskFail(String paramString) {

			Toast.makeText(ProductDetailsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
			
		}
	}
	
	/**
	 * 获取默认地区运费
	 */
	class getYouFeeTask extends BaseTask{

		public getYouFeeTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dismissProgress();
		}

		@Override
		protected Result doInBackground(Object... params) {

			Result result = new Result(1, "success");
			try {
				ld = ApiRestWuxianji.batchQueryFee(skuId, areaid);
				youfei = "";
				if (ld == null) {
					result.setParamInt(2);
					result.setParamString("连接失败!");
				} else {
					for (int icd = 0; icd < ld.size(); icd++) {
						// Fee values are shown as returned, without the divide by 100 the detail
						// task applies, e.g. "EMS ¥12   ".
						youfei = youfei + ld.get(icd).getDeliveryTypeName() + " ¥" + ld.get(icd).getDeliveryFee()+"   ";
					}
				}
			} catch (Exception e) {
				result.setParamInt(3);
				result.setParamString("连接失败!");
			}
			return result;
		}
		
		@Override
		protected void onTaskSuccess(Result paramResult) {
			tv_youfei.setText(youfei);
			// The freight block appears only once a fee request succeeds.
			freightlay.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(ProductDetailsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DecimalFormat df = new DecimalFormat(".00");
		// Maps the picked province name back to an id through la; if no name matches, the previous
		// areaid is kept and the fees are fetched for it again.
		if(requestCode == REQUREST_CHOOSE_AREA && resultCode == RESULT_OK){
			areaname = data.getStringExtra("areaName");
			tv_address.setText(data.getStringExtra("areaName"));
			for(AreaInfo a:la){
				  if(areaname.equals(a.getAreaName())){
					  areaid = a.getAreaid();
				  }
			}
			new getYouFeeTask(this).execute("");
		}
		//规格
		if(requestCode == REQUREST_SELECT_TYPE && resultCode == RESULT_OK){
			skuItemVO vo = (skuItemVO) data.getSerializableExtra("skuItemVO");
			// The picked count is only shown; the cart and buy rows still use quantity 1.
			int selectNum = data.getIntExtra("selectNum", 1);
			values = vo.getSpecifyAssociationStr();
			// The picker returns stock as a string, so a non-numeric value makes parseInt throw
			// here.
			storeQuantity = Integer.parseInt(vo.getStoreQuantity());
			skuId = vo.getSkuId();
			tv_procolor.setText(values);
			tv_ge.setVisibility(View.VISIBLE);
			tv_pronum.setText(Integer.toString(selectNum));
			
			Spanned xsprice = Html.fromHtml("<font color='red'>"
					+ "¥"
					+ FormatTool.formatPriceStr(Double
							.parseDouble(vo.getMarketPrice()) / 100.0)
					+ "</font>");
			Spanned scprice = Html.fromHtml("<font color='grey'><small>"
					+ "¥"
					+ FormatTool.formatPriceStr(Double
							.parseDouble(vo.getSalePrice()) / 100.0)
					+ "</small></font>");
			
			// tv_xsprice receives the sale price in small grey text and tv_scprice the market
			// price in red; the names of the two Spanned variables are the other way round.
			tv_xsprice.setText(scprice);
			tv_scprice.setText(xsprice);
		}
	}
	
}
