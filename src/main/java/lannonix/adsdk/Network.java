/*
 * Fetches ads from a TCP server and reports clicks and exposures back to it. Each call goes
 * through sendData, which opens a new socket, builds a JSON body with makereqString,
 * makeClickString or makeLogString, frames it in getServerData and parses the JSON reply. Both
 * constructors call init, which sends the ad request at once, so building an object blocks on
 * network I/O. An OK reply lets setADVdata fill adv_array, advIdList and the per-type lists. Later
 * clicks and logs search that state, so they only find ads from the last request.
 */
package lannonix.adsdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Network {

	/**
	 * Server host comes from the system property "adsdk.server", else the default; sendData
	 * resolves it again on every call.
	 */
	final String ADV_ADDRESS_KT = System.getProperty("adsdk.server", "203.0.113.105");
	final int ADV_PORT = 4046;
	final int RESOLUTION_IPHONE = 1;
	/**
	 * Compared with the "reply" field that sendData parses from each response.
	 */
	final int REPLY_OK = 200;
	final int REPLY_ERROR = 300;

	final int MSG_ADV_REQUEST = 1;
	final int MSG_ADV_CLICK = 2;
	final int MSG_ADV_LOG = 3;
	final int LOG_CLICK = 1;
	final int LOG_EXPOSE = 2;

	/**
	 * Values of the reply's "err_code" field; printError logs only the first three.
	 */
	final int JSON_PARSING_ERROR = 1;
	final int DB_ERROR = 2;
	final int VALIDATION_ERROR = 3;
	final int RESOLUTION_ERROR = 4;
	public int resolution;

	final int adv_type_intro = 1;
	final int adv_type_loading = 2;
	final int adv_type_banner = 3;

	OutputStream out = null;
	InputStream in = null;

	/**
	 * Set true by any reply equal to REPLY_OK and false when the connect attempt fails.
	 */
	boolean netOK = false;
	/**
	 * Raw JSON object of each received ad, appended by setADVdata in server order; makeLogString
	 * searches it by adv_id.
	 */
	private ArrayList adv_array = new ArrayList();
	private ArrayList advLog_array = new ArrayList();
	
	
	/**
	 * Each ad adds two entries in a row, an int[] then a String[], so entry 2k holds an ad's
	 * numbers and entry 2k+1 its strings.
	 */
	public ArrayList dataBanner = new ArrayList();
	public ArrayList dataLoding = new ArrayList();
	public ArrayList dataIntro  = new ArrayList();
	/**
	 * Parallel slots indexed by the ad's position in the reply, filled only for the first 10 ads;
	 * exposeTimeList holds Unix seconds.
	 */
	public int[] exposeTimeList = new int[10];
	public int[] advIdList = new int[10];
	public int[] exposeCountList = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	private int logAdv_num = 0;
	public int adv_num;
	public int loading_num = 1;
	public int intro_num = 1;
	private int position_type = 1;
	private int position_type_b = 1;
	private int forbidden_num = 0;
	private int app_id;
	public int banner_num;
	public int width;
	public int height;
	String Contents;
	int resCode;
	String urls, imgsrc;
	int loadTime;
	String adresolution;
	int exposeTime;
	int bannercount;

	private JSONObject jsonReq, jsonClick, jsonLog;

	/**
	 * Stores the request sizes and positions, then sends the ad request through init; loading_num
	 * and intro_num keep their default of 1.
	 */
	public Network(int app_id, int type, int adcount, int width, int height,
			int position_type, int position_type_b) {

		this.app_id = app_id;
		banner_num = adcount;
		this.width = width;
		this.height = height;
		this.position_type = position_type;
		this.position_type_b = position_type_b;
		init();
	}

	// 가변형 조회
	public Network(int app_id, int banner_num, int loading_num, int intro_num,
			int position_type, int position_type_b, int forbidden_num, int type) {

		this.app_id = app_id;
		this.banner_num = banner_num;
		this.loading_num = loading_num;
		this.intro_num = intro_num;
		this.position_type = position_type;
		this.position_type_b = position_type_b;
		this.forbidden_num = forbidden_num;


		// The request runs before urls, imgsrc and loadTime are set. type 1 gives a loadTime of
		// 3000, and any other value gives 5000.
		init();
		if (type == 1) {
			urls = "http://www.naver.com";
			imgsrc = "http://203.0.113.89:8001/Upload/Intro/3/79/0_4.jpg?634391812039136000";
			loadTime = 3000;
		} else {
			urls = "http://www.naver.com";
			imgsrc = "http://203.0.113.89:8001/Upload/Intro/3/79/0_4.jpg?634391812039136000";
			loadTime = 5000;
		}
	}

	public void init() {
		try {
			sendData(MSG_ADV_REQUEST, 0);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public ArrayList getLoding() {
		return dataLoding;
	}

	public ArrayList getBanner() {
		return dataBanner;
	}

	public ArrayList getIntro() {
		return dataIntro;
	}

	public int resolution() {

		return resolution;
	}

	public String retURL() {
		return urls;
	}

	public String retImg() {
		return imgsrc;
	}

	public int reCount() {
		return bannercount;
	}

	class reqData {
		String act_info;
		int action, adv_format, adv_id, adv_type, limit_click_times,
				limit_expose_times, position_type, display_time;
		String adv_info, date_end, name;
	}

	class reqDataLite {
		int adv_format, adv_id, adv_type, position_type, display_time;
		String adv_info, date_end, name;
	}

	class logData {

	}

	/**
	 * Counts bytes in the platform default charset, the same encoding getServerData writes, so the
	 * frame length matches the body.
	 */
	public int getSizeReqSize(String jSonStr) {
		// 문자> 바이트로 얻어서 총길이 저장
		return jSonStr.getBytes().length;

	}

	public int CurrentTime() {
		// This gives Unix seconds. For example, 1,700,000,000,123 ms becomes 1,700,000,000, which
		// an int holds.
		long now = System.currentTimeMillis() / 1000;
		return (int) now;
	}



	public void serverToClick(int advId) throws IOException, JSONException {
		// 클릭한 광고를 서버에 알린다.
		sendData(MSG_ADV_CLICK, advId);
		// 아직 기록되지 않았다면 해당 광고의 노출 시각을 기록한다.
		for (int i = 0; i < advIdList.length; i++) {
			// setADVdata already stamps the time for each loaded ad through setExpCount, so this
			// only fills a slot still at 0. A JSONException from sendData skips this loop.
			if (advIdList[i] == advId) {
				if (exposeTimeList[i] == 0) {
					exposeTimeList[i] = CurrentTime();
					break;
				}
			}
		}

	}

	public void serverToLog(int advId) throws IOException, JSONException {
		// 광고 노출 로그를 서버에 전송한다.
		sendData(MSG_ADV_LOG, advId);
	}

	/**
	 * The click body is {app_id, adv_id, time}, with time in Unix seconds.
	 */
	private JSONObject makeClickString(int advId) throws JSONException {
		JSONObject obj1 = new JSONObject();
		obj1.put("app_id", app_id);
		obj1.put("adv_id", advId);
		obj1.put("time", CurrentTime());

		return obj1;
	}

	private JSONObject makeLogString(int num, int adv_id) throws JSONException {
		JSONObject obj1 = new JSONObject();
		JSONArray tempJSON = new JSONArray();
		
		// At most one entry is sent: the first of the first num ads whose adv_id matches. The
		// entry is typed LOG_EXPOSE.
		for (int i = 0; i < num && i < adv_array.size(); i++) {
			JSONObject objSub = new JSONObject();
			JSONObject objSubTemp = (JSONObject) adv_array.get(i);
			if(adv_id == (Integer.parseInt(objSubTemp.getString("adv_id")))){
				objSub.put("type",LOG_EXPOSE);
				objSub.put("adv_id", (Integer.parseInt(objSubTemp.getString("adv_id"))));
				objSub.put("adv_type", (Integer.parseInt(objSubTemp.getString("adv_type"))));
				objSub.put("num",1);
				objSub.put("time", CurrentTime());
				tempJSON.put(objSub);
				break;
			}

		}
		// adv_num is sent as 1 even when no ad matched and adv_datas is empty.
		obj1.put("adv_datas", tempJSON);
		obj1.put("adv_num",1);
		obj1.put("app_id", app_id);
		return obj1;
	}

	/**
	 * Only the arguments build forbidden_advs, while the forbidden_num field is sent as it stands.
	 * sendData passes 0 and an empty array, so with forbidden_num 3 the body carries
	 * "forbidden_num":3 and "forbidden_advs":[].
	 */
	private JSONObject makereqString(int forbiddenNum, int[] forbiddenList)
			throws JSONException {
		JSONArray forbidden_advs = new JSONArray();
		if (forbiddenList.length != 0) {
			for (int i = 0; i < forbiddenNum && i < forbiddenList.length; i++) {
				forbidden_advs.put(forbiddenList[i]);
			}
		}

		// Debug output to standard out.
		System.out.println("======array1==========");
		System.out.println(forbidden_advs);
		System.out.println();

		JSONObject obj1 = new JSONObject();
		obj1.put("banner_num", banner_num);
		obj1.put("width", width);
		obj1.put("height", height);
		obj1.put("loading_num", loading_num);

		obj1.put("intro_num", intro_num);

		obj1.put("app_id", app_id);
		obj1.put("position_type", position_type);
		obj1.put("position_type_b", position_type_b);
		obj1.put("forbidden_num", forbidden_num);
		obj1.put("forbidden_advs", forbidden_advs);

		return obj1;
	}

	/**
	 * Numbers arrive as strings and are parsed. A non-numeric value throws NumberFormatException,
	 * which init does not catch. The count is clamped to the array: "adv_num" 5 with 3 entries
	 * gives 3, and -1 gives 0.
	 */
	private void setADVdata() throws NumberFormatException, JSONException {
		int count = Integer.parseInt(jsonReq.getString("adv_num"));
		resolution = Integer.parseInt(jsonReq.getString("resolution"));
		JSONArray jsonTempArray = jsonReq.getJSONArray("adv_datas");
		if (count < 0) {
			count = 0;
		}
		if (count > jsonTempArray.length()) {
			count = jsonTempArray.length();
		}
		adv_num = count;
		JSONObject[] jsonTemp = new JSONObject[adv_num];
		for (int i = 0; i < adv_num; i++) {
			jsonTemp[i] = jsonTempArray.getJSONObject(i);
			adv_array.add(jsonTemp[i]);
			if (i < advIdList.length) {
				advIdList[i] = Integer.parseInt(jsonTemp[i].getString("adv_id"));
			}
			// Banner ints in order: adv_type, adv_id, display_time, limit_expose_times,
			// limit_click_times, position_type, adv_format, action. The strings are date_end,
			// name, adv_info and act_info.
			if (Integer.parseInt(jsonTemp[i].getString("adv_type")) == adv_type_banner) {
				int[] intArray = {
						Integer.parseInt(jsonTemp[i].getString("adv_type")),
						Integer.parseInt(jsonTemp[i].getString("adv_id")),
						Integer.parseInt(jsonTemp[i].getString("display_time")),
						Integer.parseInt(jsonTemp[i].getString("limit_expose_times")),
						Integer.parseInt(jsonTemp[i].getString("limit_click_times")),
						Integer.parseInt(jsonTemp[i].getString("position_type")),
						Integer.parseInt(jsonTemp[i].getString("adv_format")),
						Integer.parseInt(jsonTemp[i].getString("action"))
				};
				String[] strArray = {
						jsonTemp[i].getString("date_end"),
						jsonTemp[i].getString("name"),
						jsonTemp[i].getString("adv_info"),
						jsonTemp[i].getString("act_info")
				};
				dataBanner.add(intArray);
				dataBanner.add(strArray);
			}else{
				int[] intArray = {
						Integer.parseInt(jsonTemp[i].getString("adv_type")),
						Integer.parseInt(jsonTemp[i].getString("adv_id")),
						Integer.parseInt(jsonTemp[i].getString("display_time")),
						Integer.parseInt(jsonTemp[i].getString("position_type")),
						Integer.parseInt(jsonTemp[i].getString("adv_format"))
				};
				String[] strArray = {
						jsonTemp[i].getString("date_end"),
						jsonTemp[i].getString("name"),
						jsonTemp[i].getString("adv_info")
				};
				// Type 1 goes to dataIntro, and every other non-banner type goes to dataLoding.
				if (Integer.parseInt(jsonTemp[i].getString("adv_type")) == adv_type_intro){
					dataIntro.add(intArray);
					dataIntro.add(strArray);						
				}else {
					dataLoding.add(intArray);
					dataLoding.add(strArray);						
				}
			}
			// Resets the count and stamps the current time in the ad's slot, if the ad is among
			// the first 10.
			setExpCount(Integer.parseInt(jsonTemp[i].getString("adv_id")),Integer.parseInt(jsonTemp[i].getString("adv_type")));
		}		


	}
	/**
	 * Only the first slot with a matching id is reset; an unknown id changes nothing.
	 */
	public void setExpCount(int advID){
		for(int k = 0; k < advIdList.length; k++){
			if(advIdList[k] == advID) {
				exposeCountList[k] = 1;
				break;
			}
		}
	}
	/**
	 * type is not read; only the time stamp differs from the one-argument form.
	 */
	public void setExpCount(int advID, int type){
		for(int k = 0; k < advIdList.length; k++){
			if(advIdList[k] == advID) {
				exposeCountList[k] = 1;
				exposeTimeList[k] = CurrentTime();
				break;
			}
		}
	}

	public JSONObject getServerData(InputStream in, OutputStream out, int type,
			String jsonStr) throws IOException, JSONException {

		StringBuffer sb = new StringBuffer();
		try {

			// 길이의 데이타 흘는 것을 길이로 만들어 내기 위함
			int itemp = getSizeReqSize(jsonStr) + 4;
			// The prefix counts the body bytes plus 4 for the type field written next, so a
			// 50-byte body gives 54.
			byte[] byteV = TcpUtil.IntToByte(itemp);
			out.write(byteV);
			out.flush();

			// Order on the wire is length, then type (MSG_ADV_REQUEST, MSG_ADV_CLICK or
			// MSG_ADV_LOG), then body.
			byteV = TcpUtil.IntToByte(type);
			out.write(byteV);
			out.flush();

			byte[] b = jsonStr.getBytes();
			out.write(b);
			out.flush();

			// 응답 헤더(길이, 코드)를 읽은 뒤 스트림 끝까지 본문을 읽는다.
			int n;
			byte[] btemp = new byte[4];
			n = in.read(btemp);

			// The reply's length and code are only printed. Success is judged later from the JSON
			// "reply" field.
			int length = TcpUtil.ByteToInt(btemp);
			System.out.println("frame size = " + length);

			n = in.read(btemp);
			int fc = TcpUtil.ByteToInt(btemp);
			System.out.println("code =" + fc);

			b = new byte[4000];
			// The reply body has no terminator. Reading stops only at end of stream, so the server
			// must close the connection after replying. The bytes are decoded once at the end, so
			// a character split between two reads stays whole.
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			while ((n = in.read(b)) != -1) {
				reply.write(b, 0, n);
			}
			sb.append(reply.toString());

		} catch (IOException ioe) {
			throw ioe;
		}
		// The whole reply body must be one JSON object, or JSONException propagates out of
		// sendData.
		return new JSONObject(sb.toString());

	}

	/**
	 * Opens a fresh socket per message with a 2000 ms connect timeout and closes it in each
	 * branch. For click and log, arg is the ad id; the request ignores it.
	 */
	private void sendData(int msg_code, int arg) throws IOException,
			JSONException {
		Socket socket = null;
		int timeout = 2000;
		InetAddress serverAddr = InetAddress.getByName(ADV_ADDRESS_KT);

		socket = new Socket();

		try {
			socket.connect(new InetSocketAddress(serverAddr, ADV_PORT), timeout);
		} catch (IOException e) {
			Log.d("Connect:", "Powered off Server");
			netOK = false;

		}
		out = socket.getOutputStream();
		in = socket.getInputStream();

		switch (msg_code) {
		case MSG_ADV_REQUEST:
			try {
				int[] tInt = new int[0];

				jsonReq = getServerData(in, out, MSG_ADV_REQUEST,
						makereqString(0, tInt).toString());

				// Only an OK reply stores the ads; any other reply just logs err_code.
				if (Integer.parseInt(jsonReq.getString("reply")) == REPLY_OK) {
					netOK = true;
					setADVdata();
				} else {
					printError(Integer.parseInt(jsonReq.getString("err_code")));
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			break;

		case MSG_ADV_CLICK:
			try {
				jsonClick = getServerData(in, out, MSG_ADV_CLICK,
						makeClickString(arg).toString());

				if (Integer.parseInt(jsonClick.getString("reply")) == REPLY_OK) {
					netOK = true;
				} else {
					printError(Integer.parseInt(jsonClick.getString("err_code")));
				}
			}

			catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			break;
		// makeLogString is given adv_num, so only ads from the latest request are searched.
		case MSG_ADV_LOG:
			try {
				jsonLog = getServerData(in, out, MSG_ADV_LOG,
						makeLogString(adv_num, arg).toString());

				if (Integer.parseInt(jsonLog.getString("reply")) == REPLY_OK) {
					netOK = true;
				} else {
					printError(Integer.parseInt(jsonLog.getString("err_code")));
				}
			}

			catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			break;
		// An unknown message code closes the socket without sending anything.
		default:
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		}

	}

	/**
	 * Codes other than 1 to 3, including RESOLUTION_ERROR, log nothing.
	 */
	public void printError(int errorCode) {
		switch (errorCode) {
		case JSON_PARSING_ERROR:
			Log.i("JSON", "******JSON_PARSING_ERROR*********");
			break;
		case DB_ERROR:
			Log.i("JSON", "******JDB_ERROR*********");
			break;
		case VALIDATION_ERROR:
			Log.i("JSON", "******VALIDATION_ERROR*********");
			break;
		}

	}

}
