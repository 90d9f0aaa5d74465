/*
 * Lists a member's saved vehicles, one row per MyCarData showing the plate number, and wires three
 * actions on each row. Tapping the plate builds a JSON query from the row's fields and opens
 * SearchResultFragmentActivity. The first button passes the trimmed fields to
 * ChangeCarFragmentActivity and finishes the host activity. The second button sends a delete
 * request on a worker thread and reports back through a Handler, which removes the item on
 * success. type and type1 translate between the stored type code, a display label and a two-digit
 * query code, and both return their result through the genre field.
 */
package com.ixdarel.mall.adapters;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ChangeCarFragmentActivity;
import com.ixdarel.mall.activity.MyCarFragmentActivity;
import com.ixdarel.mall.activity.SearchResultFragmentActivity;
import com.ixdarel.mall.data.MyCarData;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.widget.EtToast;

import java.util.List;

import org.json.JSONObject;

public class MyCarAdapter extends BaseAdapter {
	private static final String TAG = "MyCarAdapter";
	private MyCarFragmentActivity context;
	private List<MyCarData> items;
	private LayoutInflater inflater;
	/**
	 * Holds the last result of type or type1, since both write it and return it; a call whose
	 * input matches no case returns the previous call's value, or null before any match.
	 */
	private String genre;
	/**
	 * Host activity, used for toasts, starting screens and finish(), and for its id field, which
	 * supplies the memberId of the delete request.
	 */
	private MyCarFragmentActivity mcontext;

	public MyCarAdapter(MyCarFragmentActivity context1, List<MyCarData> items) {
		mcontext = context1;
		this.items = items;
		this.inflater = LayoutInflater.from(this.mcontext);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Car car;
		final MyCarData item = items.get(position);
		// Created on the thread running getView, so its messages are handled there. The delete
		// worker below sends 0 on success or 1 on failure, and only 0 changes the list.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					EtToast.makeText_3(mcontext, "删除成功", 500).show();

					// Removes the row's item, then refreshes so every row is rebound with its new
					// position.
					items.remove(item);
					notifyDataSetChanged();

					break;
				case 1:
					EtToast.makeText_3(mcontext, "删除失败，" + "网络断开", 500).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Inflates the row once and caches its three views in a Car tag. Recycled rows reuse them,
		// so every listener below is set again on each bind to point at the current position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_car_item, null);
			car = new Car();
			car.tV1 = (TextView) convertView.findViewById(R.id.textView1);
			car.bt1 = (Button) convertView.findViewById(R.id.button1);
			car.bt2 = (Button) convertView.findViewById(R.id.button2);
			convertView.setTag(car);
		} else {
			car = (Car) convertView.getTag();
		}
		car.tV1.setText(items.get(position).getPLATE_NUMBER());
		car.tV1.setOnClickListener(new View.OnClickListener() {
			private String json;

			// Converts the stored type code to its label with type(), then to the query code with
			// type1, and starts the query screen with the JSON; postUrl is only logged here.
			public void onClick(View v) {
				String Carnumber = items.get(position).getPLATE_NUMBER();
				// For a stored code "2.0", type returns "小型汽车" and type1 then returns "02", which
				// goes into the query as cartype.
				String label = type(items.get(position).getCAR_TYPE());
				String Cartype = label == null ? null : type1(label);
				String Carcode = items.get(position).getCARFRAME_NUMBER();
				String Cardrivenumber = items.get(position)
						.getENGINE_NUMBER();
				json = json(Carnumber, Cartype, Carcode, Cardrivenumber);
				Intent intent = new Intent(mcontext,
						SearchResultFragmentActivity.class);
				intent.putExtra("json", json);
				intent.putExtra("tsttv", Carnumber);
				String postUrl = Config
						.getServiceFromJNI(Config.configure_set, "tra_qur")
						+ "?q=" + json;

				LogUtil.d(TAG, "违章接口" + postUrl + "==============");
				mcontext.startActivity(intent);
			}
		});
		car.bt2.setOnClickListener(new View.OnClickListener() {
			private String mtra_ID;

			public void onClick(View v) {
				// The id is read when the button is clicked, so the request uses the row's value
				// at that moment.
				mtra_ID = items.get(position).getMTRA_ID();

				new Thread(new Runnable() {
					boolean deleted;

					public void run() {
						Message message = new Message();
						// The request carries the host's member id and this row's id as the
						// memberId and mtraId query parameters.
						String del_car_url = Config.getServiceFromJNI(
								Config.configure_set, "del_car")
								+ "?memberId="
								+ mcontext.id
								+ "&mtraId="
								+ mtra_ID;
						String State = NetWorkUtil.timestamp(del_car_url,
								"utf-8");

						LogUtil.d(TAG, State);

						// If the reply is missing, not JSON or has no "State" key, deleted stays
						// false and the failure toast is shown.
						try {
							JSONObject reply = new JSONObject(State);
							deleted = reply.getBoolean("State");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Only the result code crosses threads; the list itself is changed later
						// in handleMessage.
						if (deleted) {
							message.what = 0;
						} else {
							message.what = 1;
						}

						handler.sendMessage(message);
					}
				}).start();

			}

		});

		car.bt1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String mtra_id = items.get(position).getMTRA_ID()
						.toString().trim();
				String plate_number = items.get(position)
						.getPLATE_NUMBER().toString().trim();
				// car_type is sent as the display label from type, not as the stored code or the
				// two-digit query code.
				String car_type = type(items.get(position).getCAR_TYPE()
						.toString().trim());
				String carframe_number = items.get(position)
						.getCARFRAME_NUMBER().toString().trim();
				String engine_number = items.get(position).getENGINE_NUMBER()
						.toString().trim();
				String member_id = items.get(position).getMEMBER_ID()
						.toString().trim();
				Intent intent = new Intent(mcontext,
						ChangeCarFragmentActivity.class);
				intent.putExtra("mtra_id", mtra_id);
				intent.putExtra("plate_number", plate_number);
				intent.putExtra("car_type", car_type);
				intent.putExtra("carframe_number", carframe_number);
				intent.putExtra("engine_number", engine_number);
				intent.putExtra("member_id", member_id);
				mcontext.startActivity(intent);
				// Finishing the host removes this list screen once the edit screen has been
				// started.
				mcontext.finish();

			}

		});
		return convertView;
	}

	/**
	 * View holder stored as the row's tag: tV1 shows the plate, bt1 opens editing, bt2 deletes.
	 */
	class Car {
		TextView tV1;
		Button bt1;
		Button bt2;
	}

	/**
	 * Maps the stored type code to its display label. Codes 1 to 7 carry a ".0" suffix while the
	 * others are plain, so "1" or "15.0" match no case.
	 */
	public String type(String type) {
		switch (type) {
		case "1.0":
			genre = "大型汽车";
			break;
		case "2.0":
			genre = "小型汽车";
			break;
		case "3.0":
			genre = "使馆汽车";
			break;
		case "4.0":
			genre = "领馆汽车";
			break;
		case "5.0":
			genre = "境外汽车";
			break;
		case "6.0":
			genre = "外籍汽车";
			break;
		case "7.0":
			genre = "两、三轮摩托车";

			break;
		case "15":
			genre = "挂车";
			break;
		case "16":
			genre = "教练车";
			break;
		case "20":
			genre = "临时入境汽车";
			break;
		case "21":
			genre = "临时入境摩托车";
			break;
		case "22":
			genre = "临时行驶汽车";
			break;
		case "23":
			genre = "公安警车";
			break;
		case "26":
			genre = "香港出入境车辆";
			break;
		case "27":
			genre = "澳门出入境车辆";
			break;
		case "99":
			genre = "其他";
			break;
		}
		return genre;

	}

	/**
	 * Works the other way from type, for queries: it turns a label into a zero-padded two-digit
	 * code, so "大型汽车" gives "01" where type read "1.0".
	 */
	public String type1(String type) {
		switch (type) {
		case "大型汽车":
			genre = "01";
			break;
		case "小型汽车":
			genre = "02";
			break;
		case "使馆汽车":
			genre = "03";
			break;
		case "领馆汽车":
			genre = "04";
			break;
		case "境外汽车":
			genre = "05";
			break;
		case "外籍汽车":
			genre = "06";
			break;
		case "两、三轮摩托车":
			genre = "07";
			break;
		case "挂车":
			genre = "15";
			break;
		case "教练车":
			genre = "16";
			break;
		case "临时入境汽车":
			genre = "20";
			break;
		case "临时入境摩托车":
			genre = "21";
			break;
		case "临时行驶汽车":
			genre = "22";
			break;
		case "公安警车":
			genre = "23";
			break;
		case "香港出入境车辆":
			genre = "26";
			break;
		case "澳门出入境车辆":
			genre = "27";
			break;
		case "其他":
			genre = "99";
			break;
		}
		return genre;

	}

	/**
	 * Serializes the four vehicle fields under the keys carnumber, cartype, carcode and
	 * cardrivenumber. If a put throws, the object built so far is still returned.
	 */
	public String json(String Carnumber, String Cartype, String Carcode,
			String Cardrivenumber) {
		JSONObject obj = new JSONObject();

		try {
			obj.put("carnumber", Carnumber);
			obj.put("cartype", Cartype);
			obj.put("carcode", Carcode);
			obj.put("cardrivenumber", Cardrivenumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
