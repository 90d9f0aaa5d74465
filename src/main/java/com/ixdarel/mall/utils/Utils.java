/*
 * Static helpers shared across the app, keeping no state of their own beyond constants. Money
 * helpers build BigDecimal from String.valueOf(double), so rounding applies to the printed
 * decimal. Date helpers that parse or format create a fresh SimpleDateFormat on each call. Bank
 * helpers map a name to a code through BANKS, then to drawables by resource name. Input history is
 * kept per field as one comma-joined string in the input_history preferences, and convertObjToMap
 * flattens request objects by reflection.
 */
package com.ixdarel.mall.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.pay.utils.FormatTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具：金额格式化、参数转换、号码校验与脱敏、日期、银行图标、界面小工具等
 */
public class Utils {

	/**
	 * Log tag for errors caught in this class.
	 */
	private static final String TAG = "Utils";

	/** 11 位手机号：1 开头，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固定电话：区号（0 开头 3-4 位）-号码（7-8 位） */
	private static final Pattern FIXED_PHONE = Pattern.compile("^0\\d{2,3}-\\d{7,8}$");

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar numbers Sunday 1 through Saturday 7.
	 */
	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static final String[] WEEK_NAMES_FULL = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * Slot 0 is empty so a star level indexes its own name; only levels 1 to 7 are looked up.
	 */
	private static final String[] STAR_NAMES = { "", "一星级", "二星级", "三星级", "四星级", "五星级", "六星级", "七星级" };

	/** 自动完成历史记录的存储文件 */
	private static final String HISTORY_PREFS = "input_history";

	/**
	 * 银行名称关键字与图标代码。按顺序匹配，"中国银行" 放在最后，避免误配 "中国工商银行" 等。
	 * 图标资源名为 bank_logo_代码、bank_bg_代码（卡片背景图）、bank_item_bg_代码（列表项背景）。
	 */
	private static final String[][] BANKS = { { "工商", "icbc" }, { "农业", "abc" }, { "建设", "ccb" },
			{ "交通", "bocom" }, { "招商", "cmb" }, { "邮政", "psbc" }, { "邮储", "psbc" }, { "中信", "citic" },
			{ "光大", "ceb" }, { "华夏", "hxb" }, { "民生", "cmbc" }, { "广发", "cgb" }, { "平安", "pingan" },
			{ "浦发", "spdb" }, { "浦东发展", "spdb" }, { "兴业", "cib" }, { "北京银行", "bob" },
			{ "上海银行", "bosh" }, { "中国银行", "boc" } };

	// ---------------------------------------------------------------- 金额

	/**
	 * 两位小数（四舍五入），例如 105 → "105.00"
	 */
	public static String formatePrice(double price) {
		return FormatTool.formatPriceStr(price);
	}

	/**
	 * 字符串金额，两位小数；空或非数字按 0 处理
	 */
	public static String formatePrice(String price) {
		return FormatTool.formatPriceStr(price);
	}

	/**
	 * 四舍五入保留两位小数，返回不带千分位的数字串，例如 "12.345" → "12.35"；空或非数字为 "0.00"
	 */
	public static String formatePriceWithRoundHalfUpRemainding2DecimalPlace(String price) {
		BigDecimal value;
		try {
			// A null price throws NullPointerException and text like "abc" throws
			// NumberFormatException. Both are RuntimeExceptions that fall back to zero, giving
			// "0.00".
			value = new BigDecimal(price.trim());
		} catch (RuntimeException e) {
			value = BigDecimal.ZERO;
		}
		// toPlainString keeps exponent notation out: "1E+3" becomes "1000.00", not "1.000E+3".
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static double formatePriceWithRoundHalfUpRemainding2DecimalPlace(double price) {
		// String.valueOf rounds the shortest decimal form of the double, so 2.675 becomes 2.68.
		// new BigDecimal(2.675) would hold 2.67499999… and round to 2.67.
		return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 分转元，两位小数，例如 "1500" → "15.00"
	 */
	public static String fromFenToYuan(String fen) {
		return fromFenToYuan(FormatTool.parseToDouble(fen));
	}

	public static String fromFenToYuan(double fen) {
		// Dividing by 100 always terminates, so divide needs no MathContext: 1505 gives "1505.0",
		// then 15.05, shown as "15.05".
		return new BigDecimal(String.valueOf(fen)).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
				.toPlainString();
	}

	/**
	 * 去掉整数值多余的 ".0"：3.0 → "3"，3.5 → "3.5"。结果仍可被 Double.parseDouble 解析。
	 */
	public static String doubleTrans(double d) {
		// Integral values within long range print through the long cast, so 0.0 and -0.0 both give
		// "0".
		if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE) {
			return String.valueOf((long) d);
		}
		// stripTrailingZeros plus toPlainString keeps decimals plain: 1.0E-5 becomes "0.00001",
		// and 1.50 becomes "1.5".
		return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
	}

	/**
	 * 两位小数（四舍五入），例如 361.5 → "361.50"
	 */
	public static String doubleTransV1(double d) {
		return formatePrice(d);
	}

	/**
	 * 两位小数并带千分位，用于显示，例如 12345.6 → "12,345.60"
	 */
	public static String doubleTransV2(double d) {
		// US symbols fix '.' as the decimal mark and ',' as grouping, whatever the device locale.
		DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		// Formatting the BigDecimal of the printed value lets HALF_UP see its decimal digits:
		// 1.005 gives "1.01".
		return format.format(new BigDecimal(String.valueOf(d)));
	}

	/**
	 * 解析整数；空或非数字返回 0
	 */
	public static int getInt(String str) {
		if (str == null) {
			return 0;
		}
		try {
			// Whitespace is trimmed, but decimals and values beyond int range throw and yield 0:
			// "1.5" and "3000000000" both give 0.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 总页数（向上取整）；每页条数不大于 0 时为 0
	 */
	public static long getTotalPage(long totalCount, long pageSize) {
		if (pageSize <= 0 || totalCount <= 0) {
			return 0;
		}
		// Ceiling division without floating point: 21 items at 10 per page gives (21 + 9) / 10 =
		// 3, and 20 items gives 2.
		return (totalCount + pageSize - 1) / pageSize;
	}

	// ---------------------------------------------------------------- 请求参数

	/**
	 * 把对象转成请求参数 map：取所有公有非静态字段，以及与字段对应的公有 getter（getXxx/isXxx，
	 * 要求类里有同名字段，所以 getApiMethod、getRequestParams 之类的方法不会被调用）。
	 * 值为 null 的项不放入；嵌套对象、列表原样放入。obj 为 null 时返回空 map。
	 * 返回的 map 可修改，调用方会继续往里 put。
	 */
	public static Map<String, Object> convertObjToMap(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (obj == null) {
			return map;
		}
		Class<?> clazz = obj.getClass();
		// getFields includes inherited public fields; static ones are skipped so only instance
		// values become parameters.
		for (Field field : clazz.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(obj);
				if (value != null) {
					map.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, e);
			}
		}
		// Getters run after fields, and a key already set by a non-null public field is not
		// overwritten. A public field that was null can still be filled from its getter.
		for (Method method : clazz.getMethods()) {
			// Object's own methods such as getClass are excluded by the declaring-class test,
			// along with static, parameterised and void methods.
			if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
					|| method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
				continue;
			}
			String name = method.getName();
			String property;
			if (name.startsWith("get") && name.length() > 3) {
				property = name.substring(3);
			} else if (name.startsWith("is") && name.length() > 2
					&& (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
				property = name.substring(2);
			} else {
				continue;
			}
			// The key is the field's own name, so getStarRate backed by a field named StarRate
			// gives the key "StarRate".
			Field field = findField(clazz, property);
			if (field == null || Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
				continue;
			}
			try {
				// A getter that throws is logged and its entry left out; the other properties are
				// still collected.
				Object value = method.invoke(obj);
				if (value != null) {
					map.put(field.getName(), value);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "convertObjToMap " + name, e);
			}
		}
		return map;
	}

	// 按 JavaBean 规则找 getter 对应的字段：先找首字母小写的名字，再找原样（如 StarRate）
	private static Field findField(Class<?> clazz, String property) {
		// property is never empty here, because the caller required a name longer than its get or
		// is prefix. getUserName gives "UserName", which is matched against userName or UserName.
		String lower = Character.toLowerCase(property.charAt(0)) + property.substring(1);
		// Walks from the object's class up to Object, private fields included, so a subclass field
		// is found before a superclass one.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(lower) || field.getName().equals(property)) {
					return field;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 号码、姓名

	public static boolean isMobileNumber(String mobile) {
		// Surrounding spaces are ignored: " 13812345678 " matches.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isMobileNO(String mobile) {
		return isMobileNumber(mobile);
	}

	/**
	 * 手机号格式校验，同 isMobileNumber
	 */
	public static boolean phoneFormat(String mobile) {
		return isMobileNumber(mobile);
	}

	/**
	 * 固定电话 "区号-号码"，例如 "0571-12345678"
	 */
	public static boolean isPhone(String phone) {
		return phone != null && FIXED_PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 通讯录里的号码整理为纯数字：去掉空格、横线等，去掉 +86 / 0086 国家码
	 */
	public static String numberInputFilterV2(String number) {
		if (number == null) {
			return "";
		}
		// "+86 138-1234-5678" reduces to "8613812345678", which has 13 digits, so the 86 is cut to
		// leave "13812345678".
		String digits = number.replaceAll("[^0-9]", "");
		// 0086 is always removed, while a bare 86 goes only when 13 digits remain, so numbers that
		// merely begin with 86 are kept.
		if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		} else if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/**
	 * 本机号码（SIM 卡读到的，可能带 +86）整理为 11 位号码，同 numberInputFilterV2
	 */
	public static String fixPhoneNumber(String phone) {
		return numberInputFilterV2(phone);
	}

	/**
	 * 姓名脱敏：只留最后一个字，例如 "张三丰" → "**丰"；一个字的不变
	 */
	public static String maskName(String name) {
		if (name == null || name.length() <= 1) {
			return name == null ? "" : name;
		}
		// One star per character but the last: "张三" gives "*三".
		return repeat('*', name.length() - 1) + name.substring(name.length() - 1);
	}

	/**
	 * 真实姓名脱敏，同 maskName
	 */
	public static String maskRealName(String name) {
		return maskName(name);
	}

	/**
	 * 手机号脱敏：保留前 3 位和后 4 位，例如 "13812345678" → "138****5678"；不足 7 位的不变
	 */
	public static String maskMobile(String mobile) {
		if (mobile == null || mobile.length() < 7) {
			return mobile == null ? "" : mobile;
		}
		// The star count is length - 7, so 11 digits get four stars, and a 7-character value shows
		// none: "1234567" stays as it is.
		return mobile.substring(0, 3) + repeat('*', mobile.length() - 7) + mobile.substring(mobile.length() - 4);
	}

	/**
	 * count is never negative here because both callers guard the length first.
	 */
	private static String repeat(char c, int count) {
		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 从通讯录选择结果（联系人 Uri）读出联系人：id、姓名和全部号码（号码为原始格式）
	 */
	public static NewContact dataToContactorInner(Context context, Uri contactUri) {
		NewContact contact = new NewContact();
		ContentResolver resolver = context.getContentResolver();
		// Only the first row is read, giving the contact's id and display name.
		Cursor cursor = resolver.query(contactUri,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					contact.id = cursor.getLong(0);
					contact.displayName = cursor.getString(1);
				}
			} finally {
				// The cursor is closed in finally, so an exception while reading does not leave it
				// open.
				cursor.close();
			}
		}
		// Numbers are queried only when contact.isEmpty() is false; the id is bound through the
		// "?" selection argument.
		if (!contact.isEmpty()) {
			Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contact.id) },
					null);
			if (phones != null) {
				try {
					// Every phone row is added in cursor order, duplicates included; no sort order
					// is passed, so the provider's default applies.
					while (phones.moveToNext()) {
						contact.phoneNumbers.add(phones.getString(0));
					}
				} finally {
					phones.close();
				}
			}
			if (!contact.phoneNumbers.isEmpty()) {
				// The first number read becomes displayPhone; with no numbers, displayPhone keeps
				// whatever NewContact gives it.
				contact.displayPhone = contact.phoneNumbers.get(0);
			}
		}
		return contact;
	}

	// ---------------------------------------------------------------- 文本

	/**
	 * 全角转半角并去掉部分标点（见 EtDialog.getNString）；null 返回 ""
	 */
	public static String getNString(String str) {
		return str == null ? "" : EtDialog.getNString(str);
	}

	public static boolean isUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.trim().toLowerCase(Locale.US);
		return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.length() > lower.indexOf("//") + 2;
	}

	/**
	 * 回车、换行替换为空格，null 返回 ""
	 */
	public static String replaceCrlfToBlank(String str) {
		// \r\n is tried first, so a CRLF pair becomes one space rather than two.
		return str == null ? "" : str.replaceAll("\r\n|\r|\n", " ");
	}

	/**
	 * 去掉拼接时混入的 "null"，例如省市区有一段为 null 的地址
	 */
	public static String replaceNull(String str) {
		// Every literal "null" is removed: "浙江省null西湖区" becomes "浙江省西湖区".
		return str == null ? "" : str.replace("null", "");
	}

	/**
	 * 星级代码转名称，例如 "3" 或 "3.0" → "三星级"；其他值原样返回（null 为 ""）
	 */
	public static String changeStarName(String star) {
		if (star == null) {
			return "";
		}
		try {
			double value = Double.parseDouble(star.trim());
			int level = (int) value;
			// "3.0" gives level 3 and so "三星级". "3.5", "0" and "8" fail this test and are returned
			// as passed, untrimmed.
			if (value == level && level >= 1 && level < STAR_NAMES.length) {
				return STAR_NAMES[level];
			}
		} catch (NumberFormatException e) {
			// 不是数字，原样显示
		}
		return star;
	}

	/**
	 * 银行名称简化：去掉 "股份有限公司" 等后缀和开头的 "中国"（"中国银行" 本身保留），
	 * 例如 "中国工商银行股份有限公司" → "工商银行"
	 */
	public static String predigestBankName(String bankName) {
		if (bankName == null) {
			return "";
		}
		String name = bankName.trim().replace("股份有限公司", "").replace("有限责任公司", "").replace("有限公司", "");
		if (name.startsWith("中国") && name.length() > 4) {
			name = name.substring(2);
		}
		return name;
	}

	// ---------------------------------------------------------------- 日期

	/**
	 * "yyyy-MM-dd HH:mm:ss"（或只有日期的 "yyyy-MM-dd"）转 Date；无法解析返回 null
	 */
	public static Date StrToDate(String str) {
		if (str == null) {
			return null;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				// parse(String) accepts a leading match and is lenient by default. "2016-05-09
				// 10:00" fails the first pattern, and the second returns midnight of that day,
				// dropping the time.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	/**
	 * "yyyy-MM-dd" 的星期，例如 "周一"；无法解析返回 ""
	 */
	public static String getWeekDay(String date) {
		Calendar calendar = parseDay(date);
		// "2016-05-09" is a Monday: DAY_OF_WEEK 2, index 1, giving "周一".
		return calendar == null ? "" : WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * "yyyy-MM-dd" 的前一天；无法解析原样返回
	 */
	public static String getPreDate(String date) {
		// Month and year rollover come from Calendar: "2016-03-01" gives "2016-02-29".
		return addDays(date, -1);
	}

	/**
	 * "yyyy-MM-dd" 的后一天；无法解析原样返回
	 */
	public static String getNextDate(String date) {
		return addDays(date, 1);
	}

	/**
	 * 当前时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getCurrentDate() {
		// Uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 今天，形如 "2016年05月09日/星期一"
	 */
	public static String StringData() {
		Calendar calendar = Calendar.getInstance();
		// The date and the weekday come from the same Calendar instant, so they always agree.
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(calendar.getTime()) + "/"
				+ WEEK_NAMES_FULL[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 两个日期串（以 "yyyy-MM" 开头）是否同年同月
	 */
	public static boolean isSameMonth(String date1, String date2) {
		if (date1 == null || date2 == null || date1.length() < 7 || date2.length() < 7) {
			return false;
		}
		// Only the "yyyy-MM" text is compared, so "2016-05-09" and "2016-05-31 12:00:00" match.
		return date1.substring(0, 7).equals(date2.substring(0, 7));
	}

	private static Calendar parseDay(String date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Strict parsing rejects impossible days such as "2016-02-30" instead of rolling them into
		// March; text after the date is still ignored.
		format.setLenient(false);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(date.trim()));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	private static String addDays(String date, int days) {
		Calendar calendar = parseDay(date);
		if (calendar == null) {
			// Null and unparseable input come back unchanged, so callers can display what they
			// had.
			return date;
		}
		// Adding to DAY_OF_MONTH carries over into the month and year.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	// ---------------------------------------------------------------- 银行图标

	/**
	 * 银行图标资源：[0] 图标，[1] 卡片背景图，[2] 列表项背景。未知银行用默认图。
	 */
	public static int[] getComparedBankLogoExtra(Context context, String bankName) {
		String code = bankCode(bankName);
		// Each lookup falls back on its own, so a bank can have its own logo but the default card
		// background.
		return new int[] { bankDrawable(context, "bank_logo_", code, R.drawable.default_null_image),
				bankDrawable(context, "bank_bg_", code, R.drawable.default_null_image),
				bankDrawable(context, "bank_item_bg_", code, R.drawable.list_back_ground_stoke) };
	}

	/**
	 * 银行图标资源
	 */
	public static int getComparedBankLogo(Context context, String bankName) {
		return bankDrawable(context, "bank_logo_", bankCode(bankName), R.drawable.default_null_image);
	}

	/**
	 * 所有已知银行的图标资源（顺序同银行表，不重复）
	 */
	public static List<Integer> initBankDrawables(Context context) {
		List<Integer> drawables = new ArrayList<Integer>();
		for (String[] bank : BANKS) {
			// Duplicates arise because 邮政 and 邮储 share psbc, and banks without their own logo
			// resolve to the same default id; contains compares Integer values.
			Integer id = bankDrawable(context, "bank_logo_", bank[1], R.drawable.default_null_image);
			if (!drawables.contains(id)) {
				drawables.add(id);
			}
		}
		return drawables;
	}

	private static String bankCode(String bankName) {
		if (bankName != null) {
			for (String[] bank : BANKS) {
				// The first keyword contained in the name wins: "交通银行" gives bocom. Null or no
				// match gives "default".
				if (bankName.contains(bank[0])) {
					return bank[1];
				}
			}
		}
		return "default";
	}

	// 资源按名字查找（bank_logo_icbc 等），没有该银行的图时用 bank_logo_default，再没有用 fallback
	private static int bankDrawable(Context context, String prefix, String code, int fallback) {
		String pkg = context.getPackageName();
		// getIdentifier returns 0 when no drawable has that name, which is what triggers each
		// fallback.
		int id = context.getResources().getIdentifier(prefix + code, "drawable", pkg);
		if (id == 0) {
			id = context.getResources().getIdentifier(prefix + "default", "drawable", pkg);
		}
		return id == 0 ? fallback : id;
	}

	// ---------------------------------------------------------------- 界面

	public static int dp2px(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false; getActiveNetworkInfo needs the ACCESS_NETWORK_STATE
		// permission.
		return info != null && info.isConnected();
	}

	/**
	 * 设置窗口背景透明度（弹出 PopupWindow 时调暗背景），1.0 为不透明
	 */
	public static void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// An exact comparison with 1f: only full opacity clears the dim flag.
		if (alpha == 1f) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		// setAttributes applies the changed alpha and flags to the window.
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 放在 ScrollView 里的 ListView：按所有行的高度设定 ListView 高度，使其全部显示
	 */
	public static void setAdapterViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// 尚未布局时宽度为 0, 按屏幕宽度量
		int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new row view for each position, with no recycled view, measured up to the list
			// width with unbounded height so each row reports its natural height.
			View item = adapter.getView(i, null, listView);
			// Rows created without LayoutParams get MATCH_PARENT by WRAP_CONTENT before measuring.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 100 px with a 2 px divider and no padding
		// give 300 + 2 × 2 = 304 px. listView must already have LayoutParams.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/**
	 * 购物车角标：当前用户（未登录为 ""）购物车里商品件数之和，0 时隐藏
	 */
	public static void updateCartNumView(Context context, TextView cartNumView) {
		if (cartNumView == null) {
			return;
		}
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin()) {
			// Guests keep the empty member id, so they see the cart stored under "".
			memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}
		// 共用的库实例由调用方关闭（有的调用方随后还要用它）
		List<ProductPriceTableModel> products = IxdarelDatabase.getInstance(context).getUserCartProductV2(memberId);
		int count = 0;
		for (ProductPriceTableModel product : products) {
			// Sums quantities rather than counting products: two lines of 3 and 2 show 5.
			count += product.getNum();
		}
		cartNumView.setText(String.valueOf(count));
		cartNumView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 灰度图
	 */
	public static Bitmap grey(Bitmap bitmap) {
		// The source bitmap is left untouched; the caller gets a new ARGB_8888 bitmap of the same
		// size.
		Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns every pixel grey while keeping its alpha.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
		return grey;
	}

	// ---------------------------------------------------------------- 输入历史

	/**
	 * 为输入框装上历史记录下拉（最近的在前，最多 maxCount 条），返回这些记录
	 */
	public static String[] initAutoComplete(Context context, String field, AutoCompleteTextView view, int maxCount) {
		List<String> history = readHistory(context, field);
		if (history.size() > maxCount) {
			// History is stored newest first, so subList keeps the most recent maxCount entries.
			history = history.subList(0, maxCount);
		}
		String[] histories = history.toArray(new String[history.size()]);
		view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, histories));
		// Suggestions appear after one typed character.
		view.setThreshold(1);
		return histories;
	}

	/**
	 * 把输入框当前内容存为最新一条历史记录（重复的移到最前）
	 */
	public static void saveHistory(Context context, String field, AutoCompleteTextView view) {
		String text = view.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		List<String> history = readHistory(context, field);
		// Removing the old copy and inserting at index 0 keeps each text once, newest first.
		history.remove(text);
		history.add(0, text);
		StringBuilder sb = new StringBuilder();
		for (String item : history) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(item);
		}
		// commit writes synchronously before returning.
		context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit().putString(field, sb.toString())
				.commit();
	}

	private static List<String> readHistory(Context context, String field) {
		SharedPreferences prefs = context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
		List<String> history = new ArrayList<String>();
		String saved = prefs.getString(field, "");
		// An empty saved value splits into one empty string, which the length check drops, giving
		// an empty list. The result is a new ArrayList that the caller may change.
		for (String item : saved.split(",")) {
			if (item.length() > 0) {
				history.add(item);
			}
		}
		return history;
	}
}
