package com.android.livechannel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so INIT is the one shared instance and every field below is effectively
 * process-wide.
 */
public enum P2PServer {
	INIT;
	

	public static final String TAG = "P2PServer";

	private static final String BASE_URL_FORMAT = "http://127.0.0.1:%d";
	private static final String CHANNEL_LIST_URL_FORMAT = BASE_URL_FORMAT + "/channel_list";
	private static final String CHANNEL_STATUS_URL_FORMAT = BASE_URL_FORMAT + "/channel_status.json";
	private static final String REVERT_SEQUENCE_URL_FORMAT = BASE_URL_FORMAT + "/revert_sequence";
	private static final String PLAYLIST_URL_FORMAT = BASE_URL_FORMAT + "/playlist.m3u8";
	private static final String READINESS_URL_FORMAT = BASE_URL_FORMAT + "/readiness";
	private static final String WIFI_NETWORK_URL_FORMAT = BASE_URL_FORMAT + "/network_type/wifi";
	private static final String OTHER_NETWORK_URL_FORMAT = BASE_URL_FORMAT + "/network_type/other";
	private static final int DEFAULT_PORT = 9001;

	/**
	 * Bit flags tested with & against logFlags; for example, LOG_FIELDS | LOG_DATABASE is 5, and
	 * LOG_OFF (0) turns every check off.
	 */
	private static final int LOG_OFF = 0;
	private static final int LOG_FIELDS = 1;
	private static final int LOG_OBJECTS = 2;
	private static final int LOG_DATABASE = 4;

	/**
	 * Static and set to LOG_OFF, so none of the diagnostic logging in parseChannelList runs unless
	 * this value changes.
	 */
	private static int logFlags = LOG_OFF;	// enable logging flags

	/**
	 * Zero means "not yet computed"; loadDeviceId only does work while the value is 0, and
	 * volatile makes the stored hash visible to other threads.
	 */
	protected static volatile int deviceHash = 0;

	/**
	 * Guards channelState and the native StartP2pChannel/StopP2pChannel calls, so a channel start
	 * and stop never interleave.
	 */
	public final Object syncLock = new Object();
	/**
	 * Holds a P2PState; transitions use compareAndSet, so when two callers race from
	 * CHANNELS_LOADED to CHANNEL_STARTED only one succeeds, and isRunning treats any value other
	 * than DISCONNECTED as running.
	 */
	AtomicReference connectionState = new AtomicReference(P2PState.DISCONNECTED);
	/**
	 * A single thread, so service start, network-type reports and ConnectingStarter run one at a
	 * time in submission order.
	 */
	ExecutorService commandExecutor = Executors.newSingleThreadExecutor();
	ExecutorService eventExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Holds the per-channel timers; startChannel and stopChannel call shutdownNow and replace it,
	 * which interrupts running tasks, including the ConnectionResultWaiter that startMonitors
	 * submits here.
	 */
	ExecutorService workerPool = Executors.newCachedThreadPool();
	/**
	 * A single thread, so NativeInitTask and NativeShutdownTask run in the order startEngine and
	 * stopEngine were called.
	 */
	private ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Created lazily by startLiteModeChecker and reused afterward.
	 */
	private ExecutorService liteModeExecutor = null;

	/**
	 * Set when updateDatabase finishes syncing schedules; while it is null or more than five
	 * minutes old, the next call syncs schedules again.
	 */
	private Date lastUpdateTime = null;

	/**
	 * Filled into every local server URL by the getters at the end.
	 */
	int port = DEFAULT_PORT;
	/**
	 * A concurrent queue, so listeners can be added or removed while startChannel is iterating
	 * over it to notify them.
	 */
	Queue callbacks = new ConcurrentLinkedQueue();
	P2PService service = null;
	boolean started = false;
	boolean busy = false;

	/**
	 * Keyed by colon-joined category path such as "A:B"; parseChannelList fills a LinkedHashMap,
	 * and updateDatabase depends on that insertion order.
	 */
	Map channelMap;
	List programList;

    // 1: ready to start a channel, 2: channel started
    int channelState = 0;
    /**
     * Set only after a native StartP2pChannel call, and compared against the requested id to
     * detect a restart of the same channel.
     */
    private String currentChannelId;

	/**
	 * Holds only entries whose id starts with "NTD:"; every other entry becomes a category or a
	 * program.
	 */
	List channelList;
	/**
	 * After updateDatabase runs, this holds the schedules reloaded from the database, not the
	 * parsed ones.
	 */
	List channelGroups;
	/**
	 * Empty until initialize runs; startDownload refuses to create downloads while it is still
	 * empty.
	 */
	String dirPath = "";
	int networkType = AppType.eUnknownApp.getValue();
	/**
	 * Built in initialize as dirPath + "/tvapps/"; for example, "/x" becomes "/x/tvapps/".
	 */
	String tvAppsPath;

	// start service
	public native String StartP2pService(String deviceId, int port, int networkType, String path, boolean forceUpdateChannelList);

	// stop service
	public native String StopP2pService();
	
	// test upnp
	public native String TestUPNP(); 

	// start a specific channel
	public native String StartP2pChannel(String channelId, boolean DownloadMode);

	// stop the current channel
	public native String StopP2pChannel();

	// download vod offline
	public native boolean DownloadVodOffline(String vodFile);

	// cancel download
	public native boolean CancelDownload(String vodFile);

	// export vod video
	public native boolean ExportVodVideo(String vodFile, String outputPath);

	// get download progress
	public native double GetDownloadProgress(String vodFile);

	public native boolean IsP2pLoggedIn();

	// Get the port number of the local HLS server
	public native int GetHlsServerPort();

	// get the download resource file
	public native boolean GetResource(String name, ByteArrayWrapper buffer);

	public native boolean IsChannelListComplete();

	/**
	 * Each of these threads is created and started once in initialize; the null checks there keep
	 * repeated calls from starting a second copy.
	 */
	private UpdateCheckThread updateCheckThread = null;
	private ResourceFetchThread resourceFetchThread = null;
	ChannelListUpdateThread channelListUpdateThread = null;
	private DownloadThread downloadThread = null;
    LiteModeChecker liteModeChecker = null;

	/**
	 * The waiter runs beside the fetcher, so its 60 seconds count from the start and the failure
	 * path runs when the fetcher never gets a list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void startMonitors() {
        // 加载频道命令
	    Future channelListTask = eventExecutor.submit(new ChannelListFetcher(this));
        // 确认P2P服务已经成功启动
	    workerPool.submit(new ConnectionResultWaiter(this, channelListTask));
	}
	
	/*
	* 若deviceHash为空
	* 获取或生成唯一的设备标识
	* 获取SharedPreferences中保存的设备标识符，如果为空，则获取系统Android_ID，通过该String创建UUID的name，否则创建默认地址UUID
	* 获得UUID的哈希值
	* */
	public void loadDeviceId(Context context) {
		// Only the first successful call per process computes the hash; later calls return
		// immediately.
		if (deviceHash == 0) {
			SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
			// A stored value must be a UUID in its standard string form, otherwise UUID.fromString
			// throws IllegalArgumentException.
			String id = prefs.getString("device_id", null);
			UUID deviceUuid;
			if (id != null) {
				deviceUuid = UUID.fromString(id);
			} else {
				String reStringAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the
					// same UUID and therefore the same hash across runs; the generated id is not
					// written back to the preferences here.
					deviceUuid = UUID.nameUUIDFromBytes(reStringAndroidId.getBytes("utf8"));

				} catch (UnsupportedEncodingException e) {
					// Falls back to fixed bytes so that a UUID is still produced when the charset
					// is rejected.
					deviceUuid = UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes());
				}
			}
			// Only the 32-bit hashCode is kept; the UUID itself is discarded.
			deviceHash = deviceUuid.hashCode();
		}
	}

	/**
	 * Must be called before initialize, loadDeviceId through initialize, updateDatabase or any
	 * download method, since they all take their Context or database from this service.
	 */
	public void setService(P2PService service) {
		this.service = service;
	}

	/**
	 * Ignored while disconnected; NORMAL queues a Wi-Fi report and SAVE an other-network report on
	 * commandExecutor, and any other mode does nothing.
	 */
	public void onModeChanged(PlayMode playMode) {
		if (this.isRunning()) {
			Log.d(TAG, "mode changed into " + playMode);
			switch (playMode) {
				case NORMAL:
				    //切换到wifi，上报网络
                    commandExecutor.execute(new WifiNetworkReporter(this));
					break;
				case SAVE:
				    //切换到3G，上报网络
					commandExecutor.execute(new OtherNetworkReporter(this));
					break;
			}
		}
	}

	/**
	 * Null and equal listeners are skipped, so each listener is notified at most once per event.
	 */
	public void addCallback(P2PEventListener callback) {
		try {
			if(callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds four fresh collections and assigns them to the fields only after updateDatabase
	 * succeeds, so the fields keep their old contents if ConversionTable fails to load. A response
	 * that is not a JSON array throws JSONException before anything changes.
	 */
	public void parseChannelList(final String response) throws JSONException {
		//解析响应数据为JSONArray
		final JSONArray root = new JSONArray(response);
		final List channelList = new ArrayList();
		final List channelGroups = new ArrayList();
		final Map channelMap = new LinkedHashMap();
		final List programList = new ArrayList();

		final int length = root.length();
		Pattern pattern = null;
		SimpleDateFormat formatter = null;
		ConversionTable table = null;

		try {
			// If the table cannot be loaded, the method returns with nothing parsed or saved.
			table = ConversionTable.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Log.i(TAG, "parseJSONStream handle channel list response.");
		for (int i = 0; i < length; i++) {
			// Array elements that are not JSON objects are skipped.
			final JSONObject channelObj = root.optJSONObject(i);
			if (channelObj == null) {
				continue;
			}

			final LiveChannel channel = new LiveChannel();
			// Created for every element but kept only when this element introduces a new schedule
			// name.
			final LiveChannelSchedule schedule = new LiveChannelSchedule();
            //获取该json中的相应字段
			final String id = channelObj.optString("id");
			final String name = channelObj.optString("name");
			final String description = channelObj.optString("description");
			final String list = channelObj.optString("list");
			final String scheduleName = channelObj.optString("schedule_name");
			final String sdposter = channelObj.optString("sdposter");
			final String hdposter = channelObj.optString("hdposter");

			final JSONArray schedules = channelObj.optJSONArray("schedule");
			if ((logFlags & LOG_OBJECTS) != 0) {
				Log.i(TAG, "channelObj = " + channelObj);
			}
			if ((logFlags & LOG_FIELDS) != 0) {
				Log.i(TAG, "id = " + id + ", name = " + name + ", list = " + list + ", schedule_name = " + scheduleName + ", sdposter = " + sdposter + ", hdposter = " + hdposter);
			}
			// update schedules
			//先判断该scheduleName是否已经在channelGroups中存在
			boolean scheduleExists = false;
			// The first element carrying a given schedule name defines that schedule; schedule
			// arrays on later elements with the same name are ignored.
			for(int j = 0; j < channelGroups.size(); j++) {
				LiveChannelSchedule s = (LiveChannelSchedule) channelGroups.get(j);
				if(s.getName().equals(scheduleName)) {
					scheduleExists = true;
					break;
				}
			}
			//若不存在
			if(!scheduleName.equals("") && schedules != null && !scheduleExists) {
				schedule.clearRecords(); //该schedule中清楚所有项

				schedule.setName(scheduleName); //设置schedule的name属性

				final int scheduleLength = schedules.length(); //该schedule的数目
                //完成相应的时区设置
				if ("sf".equals(scheduleName)) {
					schedule.setTimezoneId("America/Los_Angeles");
				} else if ("ny".equals(scheduleName)) {
					schedule.setTimezoneId("America/New_York");
				} else if ("ap".equals(scheduleName)) {
					schedule.setTimezoneId("Asia/Taipei");
				} else if ("ch".equals(scheduleName) || "cn".equals(scheduleName)) {
					schedule.setTimezoneId("Asia/Shanghai");
				} else {
					schedule.setTimezoneId("UTC");
				}
                //将该json数组中的对应项解析存入一个schedule中
				for(int k = 0; k < scheduleLength; k++) {
					final JSONObject scheduleObj = schedules.optJSONObject(k);
					if(scheduleObj == null) {
						continue;
					}
					final String timea = scheduleObj.optString("timea");
					// The time text is removed from the title; for example, timea "20:00" with
					// title "20:00 News" gives "News".
					final String title = scheduleObj.optString("title").replace(timea, "").trim();
					if ((logFlags & LOG_OBJECTS) != 0) {
						Log.i(TAG, "scheduleObj = " + scheduleObj);
					}
					if ((logFlags & LOG_FIELDS) != 0) {
						Log.i(TAG, "timea = " + timea + ", title = " + title);
					}

					final ScheduleRecord record = new ScheduleRecord();
					record.setTime(timea);
					record.setTitle(title);
					schedule.addRecord(record);
				}
                //将此schedule项保存到channelGroups中去
				channelGroups.add(schedule);
			}

			// check live id prefix
			//若该频道id以"NTD:"开头, 将该频道基本信息存到channelList内
			if (id.toUpperCase(Locale.getDefault()).startsWith("NTD:")) {
				channel.setLiveId(id);
				// handle "HD" and "SD"
				String quality = "SD";
				String channelName = "";
				if (name.contains("HD") || name.contains("hd")) {
					quality = "HD";
					channelName = name.replace("HD", "").replace("hd", "").trim();
				} else if (name.contains("HQ") || name.contains("hq")) {
					quality = "HQ";
					channelName = name.replace("HQ", "").replace("hq", "").trim();
				} else if (name.contains("SD") || name.contains("sd")) {
					quality = "SD";
					channelName = name.replace("SD", "").replace("sd", "").trim();
				} else if (name.contains("LD") || name.contains("ld")) {
					quality = "LD";
					channelName = name.replace("LD", "").replace("ld", "").trim();
				} else {
					channelName = name.trim();
				}

				channel.setName(channelName);
				channel.setQuality(quality);
				channel.setDescription(description);
				channel.setScheduleName(scheduleName);

				channelList.add(channel);
			} else {
			    //若频道不是NTD的，存到channelMap与programList中
                //对id与list运用字符串转换
				final String channelId = table.reverseString(id);
				final String categories = table.reverseString(list);

				// Parse and create category tree chain.
				final String[] categoryKeys = categories.split(":");
				String key = "";
				String parentCat = "";
				String parentCatList = "";
				// Walks the path, creating one category per prefix, each with a parent key one
				// level shorter; "A:B:C" yields "A" (parent ""), "A:B" (parent "A") and "A:B:C"
				// (parent "A:B").
				for(String categoryName: categoryKeys) {
					if(key.equals("")) {
						key = categoryName;
					} else {
						key += ":" + categoryName;
					}
					if(!parentCat.equals("")) {
						if(!parentCatList.equals("")) {
							parentCat = parentCatList + ":" + parentCat;
						}
					} else {
						parentCat = parentCatList;
					}
					// An existing category only takes posters from the element whose id, list and
					// key are all equal, meaning the element that describes that category itself.
					if(channelMap.containsKey(key)) {
						if(channelId.equals(categories)) {
							if(categories.equals(key)) {
								ChannelCategory cat = (ChannelCategory)channelMap.get(key);
								cat.setSdposter(sdposter);
								cat.setHdposter(hdposter);
								channelMap.put(key, cat);
							}
						}
					} else {
						ChannelCategory cat = new ChannelCategory();
						cat.reset();
						cat.setParentCategoryList(parentCat);
						cat.setCategoryName(categoryName);
						cat.setCategoryList(key);
						if(channelId.equals(categories)) {
							if(categories.equals(key)) {
								cat.setSdposter(sdposter);
								cat.setHdposter(hdposter);
							}
						}
						channelMap.put(key, cat);
					}
					parentCatList = parentCat;
					parentCat = categoryName;
				}
				//id与list相同时只是分类，不是节目
				if(channelId.equals(categories)) {
					continue;
				}
				final String n = table.reverseString(name);
				final ChannelItem item = new ChannelItem();
				item.clear();
				item.setVodId(channelId);
				item.setCategoryList(categories);
				item.setTitle(n);
				item.setSdPoster(sdposter);
				item.setHdPoster(hdposter);
				// The creation time defaults to now, in seconds, and is replaced below only when
				// the title contains a date.
				final long nowInMilliSeconds = System.currentTimeMillis();
				final long nowInSeconds = nowInMilliSeconds / 1000L;
				item.setTimeCreated(nowInSeconds);
				if (pattern == null) {
					// The pattern and formatter are built once per call and reused for every
					// program. For "Show 3/7/2015 09:30 PM", groups 1 and 2 give "3/7/2015 09:30 PM".
					// The formatter reads that in the device's default time zone.
					pattern = Pattern.compile(".* ([0-9]{1,2}/[0-9]{1,2}/[0-9]{4} [0-9]{2}:[0-9]{2}) (AM|PM)");
				}
				if (formatter == null) {
					formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
				}
				try
				{
				    //获取日期信息
					final Matcher match = pattern.matcher(n);
					// When the title has no date, or the date fails to parse, the creation time
					// stays at now; a match such as "3/7/2015 09:30 PM" is stored as epoch
					// seconds.
					if (match.find()) {
						String s = match.group(1) + " " + match.group(2);
						Date createdTime = formatter.parse(s);
						item.setTimeCreated(createdTime.getTime() / 1000L);
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				// The update time is always now, whether or not a date was found in the title.
				item.setTimeUpdated(nowInSeconds);
				programList.add(item);
			}
		}
		//更新数据库
		updateDatabase(channelList, channelGroups, channelMap, programList);
		// Logging runs when either LOG_FIELDS or LOG_DATABASE is set.
		if ((logFlags & (LOG_FIELDS | LOG_DATABASE)) != 0) {
			Log.i(TAG, "after updateDatabase: ");
			Log.i(TAG, channelList.toString());
			for(int i = 0; i < channelGroups.size(); i++) {
				LiveChannelSchedule s = (LiveChannelSchedule)channelGroups.get(i);
				s.logDetails();
			}
			Log.i(TAG, channelMap.toString());
			Log.i(TAG, programList.toString());
		}

		this.channelList = channelList;
		this.channelGroups = channelGroups;
		this.channelMap = channelMap;
		this.programList = programList;
	}

	//开启相应真实频道
	public void startChannel(String id, boolean DownloadMode) {
        // In download mode the state checks and transitions are skipped entirely. Otherwise: if
        // the same channel is already started, only the timers are restarted; if the same channel
        // is already ready, listeners are told again and nothing else happens; for a different
        // channel, it is stopped first and then moved from CHANNELS_LOADED to CHANNEL_STARTED.
        if(!DownloadMode) {
            if (connectionState.get() == P2PState.CHANNEL_STARTED) {
                if(currentChannelId.equals(id)) {
                    // stop timers
                    workerPool.shutdownNow();
                    workerPool = Executors.newCachedThreadPool();
                } else {
                    stopChannel(DownloadMode);
                    //与startChannel成对操作
                    if (!connectionState.compareAndSet(P2PState.CHANNELS_LOADED, P2PState.CHANNEL_STARTED)) {
                        Log.w(TAG, "startChannel in the wrong state");
                        return;
                    }
                    // Cleared so that currentChannelId only names a channel again after the native
                    // start below.
                    currentChannelId = null;
                }
            } else if (connectionState.get() == P2PState.CHANNEL_READY) {
                if(currentChannelId.equals(id)) {
                    for (P2PEventListener listener : (Queue<P2PEventListener>) callbacks) {
                        listener.onChannelReady();
                    }
                    return;
                }
                stopChannel(DownloadMode);
                //与startChannel成对操作
                if (!connectionState.compareAndSet(P2PState.CHANNELS_LOADED, P2PState.CHANNEL_STARTED)) {
                    Log.w(TAG, "startChannel in the wrong state");
                    return;
                }
                currentChannelId = null;
            } else if(!connectionState.compareAndSet(P2PState.CHANNELS_LOADED, P2PState.CHANNEL_STARTED)) {
                Log.w(TAG, "startChannel in the wrong state");
                return;
            }
        }
		Log.d(TAG, "start" + (DownloadMode ? " offline" : "") + " p2p_id = " + id);
        synchronized(syncLock) {
            // The native start runs only when the channel is ready (1); on a same-channel restart
            // channelState is still 2, so the native call is skipped and only the timers are
            // recreated.
            if (channelState == 1) {
                Log.d(TAG, "StartP2pChannel start");
                StartP2pChannel(id, DownloadMode);
                channelState = 2;
                currentChannelId = id;
                Log.d(TAG, "StartP2pChannel end");
            }
        }

		// create timers
		Future channelStatusPoller = workerPool.submit(new ChannelStatusPoller(this));
		workerPool.submit(new ChannelStartWaiter(this, channelStatusPoller, DownloadMode));
	}

	//此处对channel进行添加或删除，最后保存最新的更新
	synchronized public void updateDatabase(List channelList, List channelGroups, Map channelMap, List programList) {
		// Requires service to be set, because it is the Context for the database helper.
		final DatabaseHelper database = DatabaseHelper.getInstance(service);
		final Date now = new Date();

		ConversionTable table = null;
		try {
			table = ConversionTable.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// handle channels
		final List databaseChannels = database.getAllLiveChannels();
		final List dbSchedules = database.getAllSchedules(false);
		for(final LiveChannel channel: (List<LiveChannel>) channelList) {
			boolean found = false;
			final String quality = table.reverseString(channel.getQuality());
			for(final Object object: databaseChannels) {
				final LiveChannel dbChannel = (LiveChannel)object;
				if(channel.getName().compareTo(dbChannel.getName()) == 0 && quality.compareTo(dbChannel.getQuality()) == 0) {
					final String scheduleName = table.reverseString(channel.getScheduleName());

					// The quality already matches, so only the other fields can differ.
					if (channel.getDescription().compareTo(dbChannel.getDescription()) != 0
							|| scheduleName.compareTo(dbChannel.getScheduleName()) != 0
							|| channel.getSchedule().compareTo(dbChannel.getSchedule()) != 0) {
						dbChannel.setQuality(quality);
						dbChannel.setDescription(channel.getDescription());
						dbChannel.setScheduleName(scheduleName);
						dbChannel.setLiveId(channel.getSchedule());
						database.updateLiveChannel(dbChannel);
					}
					// The parsed channel takes the stored row id, so callers can link it to the
					// database row.
					channel.setId(dbChannel.getId());
					found = true;
					break;
				}
			}
			if(!found) {
				channel.setQuality(table.reverseString(channel.getQuality()));
				channel.setScheduleName(table.reverseString(channel.getScheduleName()));
				final long id = database.saveLiveChannel(channel);
				// A negative id means the save failed, and the channel's id is left as it was.
				if(id >= 0L) {
					channel.setId(id);
				}
			}
		}
		// remove outdated live channels
		for(final Object object: databaseChannels) {
			final LiveChannel dbChannel = (LiveChannel)object;
			boolean found = false;
			for(final LiveChannel channel: (List<LiveChannel>) channelList) {
				if(channel.getName().compareTo(dbChannel.getName()) == 0 && channel.getQuality().compareTo(dbChannel.getQuality()) == 0) {
					found = true;
					break;
				}
			}
			if(!found) {
				database.deleteLiveChannel(dbChannel.getId());
			}
		}

		// 5 * 60 * 1000 is 300000 ms; for example, a call two minutes after the last sync skips
		// all schedule writes, but the schedules are still reloaded below.
		if((lastUpdateTime == null) || ((now.getTime() - lastUpdateTime.getTime()) > 5 * 60 * 1000)) {
			// update schedules
			for(int i = 0; i < channelGroups.size(); i++) {
				final LiveChannelSchedule schedule = (LiveChannelSchedule)channelGroups.get(i);
				final String scheduleName = table.reverseString(schedule.getName());
				boolean found = false;
				for(Object item: dbSchedules) {
					final LiveChannelSchedule dbSchedule = (LiveChannelSchedule) item;
					if(scheduleName.compareTo(dbSchedule.getName()) == 0) {
						final String timezone = table.reverseString(schedule.getTimezoneId());
						if(timezone.compareTo(dbSchedule.getTimezoneId()) != 0) {
							dbSchedule.setTimezoneId(timezone);
							database.updateSchedule(dbSchedule);
						}
						// The records of a matched schedule are deleted and then reinserted below,
						// so its records are replaced as a whole rather than merged.
						database.deleteScheduleRecordsByScheduleId(dbSchedule.getId());
						schedule.setId(dbSchedule.getId());
						found = true;
						break;
					}
				}
				if(!found) {
					schedule.setName(scheduleName);
					schedule.setTimezoneId(table.reverseString(schedule.getTimezoneId()));
					final long id = database.saveSchedule(schedule);
					if(id >= 0L) {
						schedule.setId(id);
					}
				}
				final long scheduleId = schedule.getId();
				// Records are saved only when the schedule has a valid id; each title is passed
				// through reverseString first.
				if(scheduleId >= 0L) {
					for(Object item: schedule.getRecords()) {
						final ScheduleRecord record = (ScheduleRecord)item;
						record.setScheduleId(scheduleId);
						record.setTitle(table.reverseString(record.getTitle()));
						final long id = database.saveScheduleRecord(record);
						if(id >= 0L) {
							record.setRecordId(id);
						}
					}
				}
			}
			// remove outdated schedules
			for(Object item: dbSchedules) {
				final LiveChannelSchedule dbSchedule = (LiveChannelSchedule)item;
				boolean found = false;
				for(int i = 0; i < channelGroups.size(); i++) {
					final LiveChannelSchedule schedule = (LiveChannelSchedule)channelGroups.get(i);
					if(schedule.getName().compareTo(dbSchedule.getName()) == 0) {
						found = true;
						break;
					}
				}
				if(!found) {
					// Records are deleted before their schedule, so no records are left pointing
					// to a removed schedule.
					database.deleteScheduleRecordsByScheduleId(dbSchedule.getId());
					database.deleteSchedule(dbSchedule.getId());
				}
			}
			// Stamped after the writes, so the five-minute window starts when the sync ends.
			lastUpdateTime = new Date();
		}
		// The caller's list is refilled in place with the stored schedules, which is how
		// parseChannelList ends up keeping database objects.
		final List allSchedules = database.getAllSchedules(true);
		channelGroups.clear();
		for(Object item: allSchedules) {
			channelGroups.add(item);
		}

		// On MBX devices categories and programs are not synced at all; only emptyHook is called.
		if (AppUtils.isMbxDevice()) {
			database.emptyHook();
		} else {
			// handle categories
			int order = 0;
			final Map catMap = database.getAllCategoriesMap();
			final List videoList = database.getAllVodFiles();
			for(Object item: channelMap.entrySet()) {
				final Map.Entry entry = (Map.Entry)item;
				final String categoryKey = (String)entry.getKey();
				final ChannelCategory category = (ChannelCategory)entry.getValue();
				boolean installed = false;
				if(catMap.containsKey(categoryKey)) {
					final ChannelCategory dbCat = (ChannelCategory)catMap.get(categoryKey);
					dbCat.setCategoryIntro(category.getCategoryIntro());
					dbCat.setCategoryList(category.getCategoryList());
					dbCat.setCategoryName(category.getCategoryName());
					dbCat.setHdposter(category.getHdposter());
					dbCat.setSdposter(category.getSdposter());
					dbCat.setCategoryOrder(order);
					final String parentCategoryList = category.getParentCategoryList();
					// An empty parent path, or a parent missing from the new map, marks the
					// category as a root with parent id -1.
					if(parentCategoryList.equals("") ) {
						dbCat.setParentCategoryId(-1L);
					} else {
						if(channelMap.containsKey(parentCategoryList)) {
							dbCat.setParentCategoryId(((ChannelCategory)channelMap.get(parentCategoryList)).getCategoryId());
						} else {
							dbCat.setParentCategoryId(-1L);
						}
					}
					database.updateCategory(dbCat);
					category.setCategoryId(dbCat.getCategoryId());
					category.setParentCategoryId(dbCat.getParentCategoryId());
					category.setCategoryOrder(order);
					++order;
					installed = true;
				}
				if(!installed) {
					final String parentCategoryList = category.getParentCategoryList();
					if(parentCategoryList.equals("") ) {
						category.setParentCategoryId(-1L);
					} else {
						if(channelMap.containsKey(parentCategoryList)) {
							category.setParentCategoryId(((ChannelCategory)channelMap.get(parentCategoryList)).getCategoryId());
						} else {
							category.setParentCategoryId(-1L);
						}
					}
					category.setCategoryOrder(order);
					++order;
					final long id = database.saveCategory(category);
					if(id >= 0L) {
						category.setCategoryId(id);
					}
				}
			}
			// Stored categories whose key is absent from the new map are deleted.
			for(Object item: catMap.entrySet()) {
				final Map.Entry entry = (Map.Entry)item;
				final String categoryKey = (String)entry.getKey();
				final ChannelCategory category = (ChannelCategory)entry.getValue();
				if(!channelMap.containsKey(categoryKey)) {
					database.deleteCategory(category.getCategoryId());
				}
			}
			// handle video files
			for(Object item: programList) {
				final ChannelItem progItem = (ChannelItem)item;
				boolean installed = false;
				String listId;
				long parentId = -1L;
				listId = progItem.getCategoryList();
				if(!listId.equals("")) {
					if(channelMap.containsKey(listId)) {
						final ChannelCategory cat = (ChannelCategory)channelMap.get(listId);
						parentId = cat.getCategoryId();
					}
				}
				for(Object dbItem: videoList) {
					final ChannelItem dbProgItem = (ChannelItem)dbItem;
					if(progItem.getTitle().compareTo(dbProgItem.getTitle()) == 0) {
						installed = true;
						// A title match with no known category leaves the stored row unchanged and
						// also stops the program from being saved as a new row.
						if(parentId != -1) {
							dbProgItem.setSdPoster(progItem.getSdPoster());
							dbProgItem.setHdPoster(progItem.getHdPoster());
							dbProgItem.setTimeCreated(progItem.getTimeCreated());
							dbProgItem.setCategoryId(parentId);
							database.updateVodFile(dbProgItem);
							progItem.setCategoryId(parentId);
							progItem.setFileId(dbProgItem.getFileId());
							installed = true;
						}
						break;
					}
				}
				if(!installed && (parentId != -1)) {
					progItem.setCategoryId(parentId);
					final long id = database.saveVodFile(progItem);
					if(id >= 0L) {
						progItem.setFileId(id);
					}
				}
			}
			// A stored file survives only if some new program has the same title and a known
			// category path; all other stored files are deleted.
			for(Object item: videoList) {
				final ChannelItem dbProgItem = (ChannelItem)item;
				boolean installed = false;
				for(Object progObj: programList) {
					final ChannelItem progItem = (ChannelItem)progObj;
					String listId;
					listId = progItem.getCategoryList();
					if((progItem.getTitle().compareTo(dbProgItem.getTitle()) == 0)
							&& (!listId.equals("")) && (channelMap.containsKey(listId))) {
						installed = true;
						break;
					}
				}
				if(!installed) {
					database.deleteVodFile(dbProgItem.getFileId());
				}
			}
			database.emptyHook();
		}
	}

	/**
	 * Plain flag read back by isBusy; nothing else in this class sets or reads it.
	 */
	public void setBusy(boolean flag) {
		busy = flag;
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * Returns false if the service is missing or the native cancel fails; on success the saved
	 * file is deleted first, then the database row. A file that fails to delete leaves the row in
	 * place and returns false, while a missing file is not an error.
	 */
	public boolean cancelDownload(final DownloadItem download) {
		if(service == null) {
			Log.e(TAG, "mP2PService is not ready");
			return false;
		}
		final DatabaseHelper database = DatabaseHelper.getInstance(service);
		final String channelId = download.getChannelId();
		boolean ret = false;
		if(!CancelDownload(channelId)) {
			Log.e(TAG, "CancelDownload failed");
		} else {
			final String filePath = download.getSavePath();
			final File file = new File(filePath);
			if(file.exists() && file.isFile()) {
			       if(!file.delete()) {
					Log.e(TAG, "delete file " + file + " failed");
					return ret;
			       }
			}
			database.deleteDownload(download.getDownloadId());
			database.emptyHook();
			ret = true;
		}
		return ret;
	}

    /**
     * Reports true without queuing anything when initialize has not yet started the fetch thread.
     */
    public boolean dispatchRequest(String url, ResourceCallback resourceCallback) {
        if (resourceFetchThread != null) {
            return resourceFetchThread.addResourceCallback(url, resourceCallback);
        } else {
            return true;
        }
    }

    /**
     * Must run before any native method is called, otherwise the JNI call throws
     * UnsatisfiedLinkError; the libraries are loaded in this fixed order.
     */
    public void loadNativeLibraries() {
        Log.d(TAG, "JNI libraries loading");
        System.loadLibrary("common");
        System.loadLibrary("jsoncpp");
        System.loadLibrary("passor");
        System.loadLibrary("policy_lib");
        System.loadLibrary("zippoStation");
        Log.d(TAG, "JNI libraries loaded");
    }

	public void removeCallback(P2PEventListener callback) {
		try {
			if (callback != null) {
					callbacks.remove(callback);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unless in download mode, the state moves from CHANNEL_STARTED or CHANNEL_READY back to
	 * CHANNELS_LOADED. The timers are always cancelled, and the native stop runs only when
	 * channelState is 2, which returns it to 1.
	 */
	public void stopChannel(boolean DownloadMode) {
        if(!DownloadMode) {
            connectionState.compareAndSet(P2PState.CHANNEL_STARTED, P2PState.CHANNELS_LOADED);
            connectionState.compareAndSet(P2PState.CHANNEL_READY, P2PState.CHANNELS_LOADED);
        }
		// stop timers
		workerPool.shutdownNow();
		workerPool = Executors.newCachedThreadPool();
        synchronized(syncLock) {
            if (channelState == 2) {
                Log.d(TAG, "StopP2pChannel start");
                StopP2pChannel();
                channelState = 1;
                Log.d(TAG, "StopP2pChannel end");
            }
        }
	}

	/**
	 * Returns true when a downloaded update is pending and acceptable. If the saved version equals
	 * the running version, or the hash check fails, the saved info and APK are removed and the
	 * result is false. A store-installed app returns true without verifying the file, and missing
	 * info or any exception gives false.
	 */
	public boolean checkCacheVersion(final Context context) {
		boolean valid = false;
		try
		{
			final SharedPreferences prefs = context.getSharedPreferences(UpdateCheckThread.getInfoFileName(), Context.MODE_PRIVATE);
			if (prefs.contains("versionname"))
			{
				// get app versions
				final String path = context.getFilesDir().getAbsolutePath();
				String filename = UpdateCheckThread.getApkFileName();
				File file = new File(path, filename);
				String savedVersion = prefs.getString("versionname", "");
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String versionName = packageInfo.versionName;
				if (versionName.compareTo(savedVersion) == 0) {
					prefs.edit().clear().commit();
					if (file.exists()) {
						file.delete();
					}
				} else {
					if (AppUtils.isInstalledFromStore(context)) {
						return true;
					}
					JSONObject info = new JSONObject();
					info.put("hash", prefs.getString("hash", ""));
					if (!AppUtils.verifyDownloadedApk(context, file, info)) {
						prefs.edit().clear().commit();
						if (file.exists()) {
							file.delete();
						}
					} else {
						valid = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return valid;
	}

	//查看下载item的完成情况
	public boolean isDownloadComplete(DownloadItem download) {
	    // The progress is a percentage; 100.0 or more counts as complete, so 99.9 and the failure
	    // value -1.0 both give false.
	    double progress = GetDownloadProgress(download.getChannelId());

        return progress >= 100.0;
    }

	/**
	 * Restarts the download's last-used time at now, as playing it counts as a use.
	 */
	public void resetCounter(final DownloadItem download) {
		// Stored in epoch seconds, matching the other download timestamps.
		download.setTimeLastUpdated(System.currentTimeMillis() / 1000L);
		DatabaseHelper.getInstance(service).updateDownload(download);
	}

	//给定直播ID，在数据库中查找相应的download与vodFile信息，以设置、保存一个新的DownloadItem
	public boolean startDownload(final String channelId) {
		// Returns true without doing anything when the download already exists or the program is
		// unknown; returns false when the service is missing, dirPath is empty or the save fails.
		// Every path after the database lookup calls emptyHook.
		if (service == null) {
			Log.e(TAG, "mP2PService is not ready");
			return false;
		}

		// get download information from database
		final DatabaseHelper database = DatabaseHelper.getInstance(service);
		DownloadItem download = database.getDownloadByChannelId(channelId);
		if(download != null)
		{
			database.emptyHook();
			return true;
		}

		if (dirPath.equals("")) {
			Log.e(TAG, "mDirPath is empty");
			database.emptyHook();
			return false;
		}

		ChannelItem vodFile = database.getVodFileByVodId(channelId);
		if(vodFile != null) {
			download = new DownloadItem();
			final long startTimeInMilliSeconds = System.currentTimeMillis();
			final long nowInSeconds = startTimeInMilliSeconds / 1000L;
			boolean exists = false;
			String path = "";
			// Random names are retried until neither an existing download row nor a file on disk
			// uses the path.
			do
			{
				final String uuid = UUID.randomUUID().toString();
				path = dirPath + File.separator + "download-" + uuid + ".mp4";
				File file = new File(path);
				exists = (database.getDownloadBySavePath(path) != null) || file.exists();
			}
			while(exists);

			download.setChannelId(channelId);
			download.setState(1L);
			download.setType(1L);
			download.setTimeCreated(nowInSeconds);
			download.setTimeLastUpdated(nowInSeconds);
			download.setSavePath(path);

			// The native download starts only after the row is saved, so a failed save never
			// leaves an untracked download running.
			final long id = database.saveDownload(download);
			if(id < 0) {
				Log.e(TAG, "id < 0");
				database.emptyHook();
				return false;
			}
			DownloadVodOffline(channelId);
		}
		database.emptyHook();
		return true;
	}

	/**
	 * Requires setService first; the device id, paths and network type are set before any thread
	 * starts, and the native service start is queued on commandExecutor only while disconnected.
	 */
	public void initialize() {
		loadDeviceId(service);
		dirPath = service.getFilesDir().getAbsolutePath();
		networkType = AppUtils.getAppType(service);
		tvAppsPath = dirPath;
		tvAppsPath += "/"+ "tvapps" + "/";

		// app update checker
		if (updateCheckThread == null) {
			updateCheckThread = new UpdateCheckThread(service);
			updateCheckThread.start();
		}

		// resource fetch thread
		if (resourceFetchThread == null) {
			resourceFetchThread = new ResourceFetchThread(service);
			resourceFetchThread.start();
		}

		if (channelListUpdateThread == null) {
			channelListUpdateThread = new ChannelListUpdateThread(service);
			channelListUpdateThread.start();
		}

		if (downloadThread == null) {
			downloadThread = new DownloadThread(service);
			downloadThread.start();
		}

		if (!isRunning()) {
			commandExecutor.submit(new StartP2pServiceTask(this));
		}
		else
		{
			Log.d(TAG, "P2PServer is already running");
		}
	}

	//GetDownloadProgress: 获取下载进度
	public boolean hasDownloadProgress(final DownloadItem download) {
		final double progress = GetDownloadProgress(download.getChannelId());
		Log.i(TAG, "call GetDownloadProgress(DownloadChannelID = " + download.getChannelId() + ", ...) return progress = " + String.format("%.2f", progress));

		// failure
		if (progress == -1.0) {
			Log.e(TAG, "Failed to download channel=" + download.getChannelId());
			return false;
		}

		return true;
	}

	/**
	 * Every call queues a new LiteModeCheckerStarter on the same lazily created single thread.
	 */
	public void startLiteModeChecker() {
		if (liteModeExecutor == null) {
			liteModeExecutor = Executors.newSingleThreadExecutor();
		}
		liteModeExecutor.submit(new LiteModeCheckerStarter(this));
	}

	public void startPolling() {
		commandExecutor.submit(new ConnectingStarter(this));
	}

	public void startEngine() {
		taskExecutor.submit(new NativeInitTask(this));
	}

	public void stopEngine() {
		taskExecutor.submit(new NativeShutdownTask(this));
	}

	/**
	 * Anything other than DISCONNECTED, including CHANNELS_LOADED, counts as running.
	 */
	public boolean isRunning() {
		return (connectionState != null) && (connectionState.get() != P2PState.DISCONNECTED);
	}

	/**
	 * Each URL getter reads the current port at call time, so a port change affects URLs built
	 * afterward.
	 */
	public String getPlaylistUrl() {
		return String.format(Locale.getDefault(), PLAYLIST_URL_FORMAT, port);
	}

	public String getChannelListUrl() {
		return String.format(Locale.getDefault(), CHANNEL_LIST_URL_FORMAT, port);
	}

	public String getReadinessUrl() {
		return String.format(Locale.getDefault(), READINESS_URL_FORMAT, port);
	}

	public String getChannelStatusUrl() {
		return String.format(Locale.getDefault(), CHANNEL_STATUS_URL_FORMAT, port);
	}

	public String getRevertSequenceUrl() {
		return String.format(Locale.getDefault(), REVERT_SEQUENCE_URL_FORMAT, port);
	}

	/**
	 * 0 means the channel cannot start yet, 1 means it is ready to start and 2 means it has
	 * started; see startChannel and stopChannel.
	 */
	public int getChannelState() {
		return this.channelState;
	}

    public P2PState getConnectionState() {
        return (P2PState)this.connectionState.get();
    }
}
