/*
 * Turns pedometer records into chart arrays and sleep summaries. Step, distance and calorie values
 * are placed into 24 hourly slots, either per timestamped record or as one daily total in a single
 * slot, and simple sums give a day's steps and energy. Sleep records form a typed stream: 16 opens
 * a session, 17 closes it, and 0, 1, 2 and 3 are stage codes. getOneDaySleepTimeListByDate,
 * getOneDaySleepTimeListByDate2 and convertSleepData cut that stream into sessions and pass each
 * one to an interval builder, which returns lists of time spans under keys such as "AWAKE",
 * "LIGHT", "DEEP", "SLEEP" and "AWAKE2". The total* and awakeTimes* helpers then reduce those maps
 * to durations and counts. Every method is static, and the class keeps no state beyond its log
 * tag.
 */
package cn.selnorex.pedometer.service;

import apps.utils.CommonUtil;
import apps.utils.NumberUtils;
import apps.utils.PublicData;
import apps.utils.TimeUtils;

import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.SportsEveryDate;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.mode.SleepTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataService {
	
	private static final String TAG = "DataService";
	
	/**
	 * 获取每个小时的运动数据 24小时
	 * @param mDaySportsDataList 传参：当前日期下所有的运动数据
	 * @return int[] datas
	 */
	public static int[] get24HourSportsData(List<SportsData> mDaySportsDataList) {
		// Builds 24 hourly step totals. Each of the 24 passes rescans the whole list, so the cost
		// is 24 × list size, and an empty list yields all zeros. The timestamp goes straight into
		// new Date, so it is read as milliseconds, and HOUR_OF_DAY is taken in the default time
		// zone of the one Calendar reused for every record.
		int[] data = new int[24];
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 24; i++) {
			data[i] = 0; 
			for (SportsData mSportsData : mDaySportsDataList) {
				//注意点，返回的数据虽然是归属在当前日期，但是不一定是属于当前日期的数据，所以要设置 统计的所属时间
				calendar.setTime(new Date(mSportsData.sport_time_stamp));
				// Example: a record stamped 14:05 local time with 300 steps adds 300 to data[14]
				// only. Two records in the same hour are added together.
				if(i == calendar.get(Calendar.HOUR_OF_DAY)) {
					data[i] += mSportsData.sport_steps;
				}
			}
		}
		
		return data;
	}

	public static int[] get24HourSportsData2(SportsEveryDate mDaySportsDataList) {
		// Puts one day total into a single hour slot. The hour of date_time_stamp (read as
		// milliseconds, default time zone) gets date_steps, and the other 23 slots stay 0.
		// Example: a stamp at 09:00 with 5000 steps gives data[9] = 5000.
		int[] data = new int[24];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(mDaySportsDataList.date_time_stamp));
		int date = calendar.get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < 24; i++) {
			data[i] = 0;

			if(i == calendar.get(Calendar.HOUR_OF_DAY)) {
				data[i] += mDaySportsDataList.date_steps;
				Logger.i(TAG,"i="+i+" date="+date);
			}


		}
		return data;
	}

	public static float[] get24HourSportsData2_Distance(SportsEveryDate mDaySportsDataList) {
		// Uses the same single-slot layout as get24HourSportsData2, but the slot holds a value
		// derived from the day's steps instead of the raw count.
		float[] data = new float[24];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(mDaySportsDataList.date_time_stamp));
		int date = calendar.get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < 24; i++) {
			data[i] = 0;

			if(i == calendar.get(Calendar.HOUR_OF_DAY)) {
				// Multiplies steps by 0.75, divides by 1000, then rounds to two decimals by
				// scaling by 100, applying Math.round and dividing by 100. Example: 12345 steps
				// gives 9258.75, then 9.25875, then round(925.875) = 926, so the slot holds 9.26.
				float distance= Math.round((float)(mDaySportsDataList.date_steps)*0.75/1000*100)/100.0F;
				data[i] += distance;
				Logger.i(TAG,"i="+i+" date="+date);
			}


		}
		return data;
	}


	public static int[] get24HourSportsData2_Calories(SportsEveryDate mDaySportsDataList) {
		// Uses the same single-slot layout again, filling only the hour of date_time_stamp with
		// date_cal.
		int[] data = new int[24];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(mDaySportsDataList.date_time_stamp));
		int date = calendar.get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < 24; i++) {
			data[i] = 0;

			if(i == calendar.get(Calendar.HOUR_OF_DAY)) {
				data[i] += mDaySportsDataList.date_cal;
				Logger.i(TAG,"i="+i+" date="+date);
			}


		}
		return data;
	}

	public static int getCurrentDaySteps(List<SportsData> mSportsDataList) {
		// Adds up sport_steps across the list, and an empty list gives 0. The sum is an int, so a
		// total beyond Integer.MAX_VALUE wraps around.
		int i = 0;
		for (SportsData mSportsData : mSportsDataList) {
			i += mSportsData.sport_steps;
		}
		return i;
	}
	
	public static int getCurrentDayEner(List<SportsData> mSportsDataList) {
		// Adds up sport_cal the same way, with the same empty-list and int-overflow behaviour.
		int i = 0;
		for (SportsData mSportsData : mSportsDataList) {
			i += mSportsData.sport_cal;
		}
		return i;
	}
	
	
	public static long totalLightSleepNEW (Map<String,List<SleepTime>> mMapDatas) {
		// Sums endTime - startTime over the "LIGHT" list. A null map, or a map without that key,
		// gives 0. Maps from getOneDaySleepTimeListlocal and getOneDaySleepTimeList2 end that list
		// with one appended 60-unit interval, and that interval is part of the sum.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("LIGHT");
			Logger.i("","mDatas="+mDatas);
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}
	
	public static long totalLightSleep (Map<String,List<SleepTime>> mMapDatas) {
		// Does the same computation as totalLightSleepNEW. convertSleepData calls this variant.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("LIGHT");
			Logger.i("","mDatas="+mDatas);
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}
	
	public static long getFirstBedTime(Map<String,List<SleepTime>> mMapDatas) {
		return 0L;
	}
	
	public static long getLastWakeUpTime(Map<String,List<SleepTime>> mMapDatas) {
		return 0L;
	}

	public static long totalDeepSleepNEW (Map<String,List<SleepTime>> mMapDatas) {
		// Sums the "DEEP" spans the same way, and gives 0 for a null map or a missing key. The one
		// appended 60-unit interval is included for maps from the builders that append it.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("DEEP");
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}
	
	public static long totalDeepSleep (Map<String,List<SleepTime>> mMapDatas) {
		// Does the same computation as totalDeepSleepNEW. convertSleepData calls this variant.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("DEEP");
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}

	public static long totalAwakeTime(Map<String,List<SleepTime>> mMapDatas) {
		// Sums the "AWAKE" spans. For a getOneDaySleepTimeListlocal map this includes its one
		// appended 60-unit interval. getOneDaySleepTimeList2 appends two, which adds 120.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("AWAKE");
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}
	
	public static long totalSleepTime(Map<String,List<SleepTime>> mMapDatas) {
		// Sums the "SLEEP" spans. Only getOneDaySleepTimeListlocal fills that key, with spans that
		// follow a 3 record and spans running from a 16 to a 3, so maps from the other builders
		// give 0.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("SLEEP");
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}
	
	public static long EnterSleepTime(Map<String,List<SleepTime>> mMapDatas){
		// Returns the same "SLEEP" sum as totalSleepTime, computed the same way.
		long result = 0L;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("SLEEP");
			if(mDatas != null) {
				for (SleepTime mData : mDatas) {
					result += (mData.endTime - mData.startTime);
				}
			}
		}
		return result;
	}
	
	public static int awakeTimes(Map<String,List<SleepTime>> mMapDatas) {
		// Counts the "AWAKE" entries minus one, with a floor of 0. Example: 4 entries give 3, and
		// an empty or one-entry list gives 0. For a getOneDaySleepTimeListlocal map, the one left
		// out matches the single interval appended after the last record.
		int result = 0;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("AWAKE");
			if(mDatas != null) {
				result = mDatas.size()-1;
				if(result < 0) {
					result = 0;
				}
			}
		}
		return result;
	}
	
	public static int awakeTimes2(Map<String,List<SleepTime>> mMapDatas) {
		// Applies the same minus-one count to "AWAKE2". getOneDaySleepTimeListlocal appends
		// exactly one entry there, so the result equals the number of awake spans it filed under
		// that key. Maps from the other builders have no "AWAKE2" key and give 0.
		int result = 0;
		if(mMapDatas != null) {
			List<SleepTime> mDatas = mMapDatas.get("AWAKE2");
			if(mDatas != null) {
				result = mDatas.size()-1;
				if(result < 0) {
					result = 0;
				}
			}
		}
		return result;
	}
	
	
	
	
	public static List<HashMap<String, List<SleepTime>>> getOneDaySleepTimeListByDate(List<SleepData> mSleepDataList) {
		Logger.d(TAG, "==========<<" + "getOneDaySleepTimeList" + ">>==========" + "size:"  + mSleepDataList.size());
		List<HashMap<String, List<SleepTime>>> mMapListSleepTimes = null;
		// With fewer than two records the method returns null rather than an empty list. With two
		// or more, the returned list may still be empty if no session is accepted.
		if(mSleepDataList != null && mSleepDataList.size() >= 2) {
            // lastStartindex holds the start index of the last accepted session. Its first value
            // of -100 lets the first session through, and any later 17 whose start has not moved
            // since then is skipped.
            int lastStartindex = -100;
			Map<String, List<SleepTime>> mMapSleepTimes = new HashMap<String, List<SleepTime>>();
			mMapListSleepTimes = new ArrayList<HashMap<String, List<SleepTime>>>();
			// 当前睡眠状态
			int startIndex = 0;


			// startIndex begins at 0, so a 17 met before any 16 takes its session from the very
			// first record.
			for (SleepData msleepdata : mSleepDataList) {
				if (msleepdata.sleep_type == 16) {
					// 16 开始睡眠  17 结束睡眠
					startIndex = mSleepDataList.indexOf(msleepdata);
					// A record just before the 16 with the same timestamp is pulled into the
					// session by stepping the start back one. indexOf returns the first element
					// equal to this record, so records that compare equal resolve to the earliest
					// position.
					if (startIndex != 0) {
						SleepData preSleepData = mSleepDataList.get(startIndex - 1);
						if (msleepdata.sleep_time_stamp == preSleepData.sleep_time_stamp) {
							startIndex--;
						}
					}
				}else if (msleepdata.sleep_type == 17) {
					// 16 开始睡眠  17 结束睡眠
					int endIndex = mSleepDataList.indexOf(msleepdata);
					// A record right after the 17 with the same timestamp likewise extends the end
					// by one. The size check keeps get(endIndex + 1) inside the list.
					boolean isTheDayEnd = mSleepDataList != null && mSleepDataList.size() > endIndex+1;
					if (isTheDayEnd) {
						SleepData nextSleepData = mSleepDataList.get(endIndex + 1);
						if (msleepdata.sleep_time_stamp == nextSleepData.sleep_time_stamp) {
                            endIndex++;
						}
					}

					mMapSleepTimes = new HashMap<String, List<SleepTime>>();
                    boolean isStartAndEnd = false;
					// A session is taken only when the start is non-negative, lies before the end,
					// and is newer than the last accepted start. Example: for 16,1,17,2,17 the
					// first 17 yields a session from index 0, and the second 17 still sees start
					// 0, so it is dropped.
					if (startIndex > -1 && endIndex > startIndex&&startIndex>lastStartindex) {
                        isStartAndEnd = true;
                    }else {
                        isStartAndEnd = false;
                    }

					if (isStartAndEnd) {
						// The slice includes endIndex and is copied into a new list, so the
						// removals below do not change the caller's list.
						List<SleepData> mmSleepDataList = new ArrayList<SleepData>();
						mmSleepDataList.addAll(mSleepDataList.subList(startIndex,
								endIndex + 1));
						// Each loop removes the first 16 or 17 record it finds and then stops.
						// Together they strip at most two markers, normally the opening 16 and the
						// closing 17. Any further markers inside the slice stay and reach the
						// interval builder.
						for (int i = 0; i < mmSleepDataList.size(); i++) {
							SleepData mSleepData = mmSleepDataList.get(i);
							if (mSleepData.sleep_type == 16 || mSleepData.sleep_type == 17) {
								mmSleepDataList.remove(i);
								break;
							}
						}

						for (int i = 0; i < mmSleepDataList.size(); i++) {
							SleepData mSleepData = mmSleepDataList.get(i);
							if (mSleepData.sleep_type == 16 || mSleepData.sleep_type == 17) {
								mmSleepDataList.remove(i);
								break;
							}
						}
						
						//来自本地
						mMapSleepTimes = DataService
								.getOneDaySleepTimeListlocal(mmSleepDataList);
                        // The start is marked as used even when the builder returns null (a
                        // stripped slice of fewer than two records), so that start is not tried
                        // again.
                        lastStartindex = startIndex;
						if (mMapSleepTimes != null) {
							// Tags the session map with a "datetime" entry: one zero-length span
							// at the closing 17's timestamp.
							mMapSleepTimes.put("datetime", new ArrayList<SleepTime>(Arrays.asList(
									new SleepTime(msleepdata.sleep_time_stamp,msleepdata.sleep_time_stamp)
							)));
							// The cast holds because getOneDaySleepTimeListlocal creates its map
							// as a HashMap.
							mMapListSleepTimes.add((HashMap<String, List<SleepTime>>) mMapSleepTimes);
						}
					}
				}
			}

		}
		return mMapListSleepTimes;
	}

    public static List<HashMap<String, List<SleepTime>>> getOneDaySleepTimeListByDate2(List<SleepData> mSleepDataList) {
        // Finds sessions exactly as getOneDaySleepTimeListByDate does, with the same
        // equal-timestamp widening of start and end and the same lastStartindex guard. What
        // differs is how each slice is formed and which builder reads it.
        Logger.d(TAG, "==========<<" + "getOneDaySleepTimeList" + ">>==========" + "size:"  + mSleepDataList.size());
        List<HashMap<String, List<SleepTime>>> mMapListSleepTimes = null;
        if(mSleepDataList != null && mSleepDataList.size() >= 2) {
            int lastStartindex = -100;
            Map<String, List<SleepTime>> mMapSleepTimes = new HashMap<String, List<SleepTime>>();
            mMapListSleepTimes = new ArrayList<HashMap<String, List<SleepTime>>>();
            // 当前睡眠状态
            int startIndex = 0;


            for (SleepData msleepdata : mSleepDataList) {
                if (msleepdata.sleep_type == 16) {
                    // 16 开始睡眠  17 结束睡眠
                    startIndex = mSleepDataList.indexOf(msleepdata);
                    if (startIndex != 0) {
                        SleepData preSleepData = mSleepDataList.get(startIndex - 1);
                        if (msleepdata.sleep_time_stamp == preSleepData.sleep_time_stamp) {
                            startIndex--;
                        }
                    }
                }else if (msleepdata.sleep_type == 17) {
                    // 16 开始睡眠  17 结束睡眠
                    int endIndex = mSleepDataList.indexOf(msleepdata);
                    boolean isTheDayEnd = mSleepDataList != null && mSleepDataList.size() > endIndex+1;
                    if (isTheDayEnd) {
                        SleepData nextSleepData = mSleepDataList.get(endIndex + 1);
                        if (msleepdata.sleep_time_stamp == nextSleepData.sleep_time_stamp) {
                            endIndex++;
                        }
                    }

                    mMapSleepTimes = new HashMap<String, List<SleepTime>>();
                    boolean isStartAndEnd = false;
                    if (startIndex > -1 && endIndex > startIndex&&startIndex>lastStartindex) {
                        isStartAndEnd = true;
                    }else {
                        isStartAndEnd = false;
                    }

                    // The slice is a subList view ending before endIndex, so the record at
                    // endIndex (the 17, or its equal-time neighbour) is left out, and no markers
                    // are removed. getOneDaySleepTimeList2local usually meets the opening 16 as
                    // its seed record. Because none of its branches files a span whose previous
                    // type is 16, the span right after the 16 is not recorded.
                    if (isStartAndEnd) {
                        //来自本地
                        mMapSleepTimes = DataService
                                .getOneDaySleepTimeList2local(mSleepDataList.subList(startIndex,
                                        endIndex));
                        // As in getOneDaySleepTimeListByDate, the start counts as used whether or
                        // not the builder returned a map.
                        lastStartindex = startIndex;
                        if (mMapSleepTimes != null) {
                            // Tags the session map with a zero-length span at the 17's timestamp
                            // under "datetime", as the other session splitter does.
                            mMapSleepTimes.put("datetime", new ArrayList<SleepTime>(Arrays.asList(
                                    new SleepTime(msleepdata.sleep_time_stamp,msleepdata.sleep_time_stamp)
                            )));
                            mMapListSleepTimes.add((HashMap<String, List<SleepTime>>) mMapSleepTimes);
                        }
                    }
                }
            }

        }
        return mMapListSleepTimes;
    }
	
	
	

	
	public static ArrayList<SleepDataCache> convertSleepData(List<SleepData> sleepList){
		
		String sleepdate = "";
		
		
		Logger.d(TAG, ">>进入saveCloudSleepData");
		// Null or empty input returns this empty list, never null.
		ArrayList<SleepDataCache> sleepCacheList = new ArrayList<SleepDataCache> ();
		if(sleepList == null || sleepList.isEmpty() || sleepList.size() == 0) {
			Logger.d(TAG, ">>睡眠数据为空  sleepList is null || size:" + (sleepList == null ? 0 : sleepList.size()));
			return sleepCacheList;
		}
		
		// Splits the stream into sessions. A 16 opens a new session and drops any one still open.
		// Stage records join only while a session is open. A 17 closes the session and stores it.
		// Records before the first 16, or after a 17 with no new 16, are ignored, and a final
		// session with no 17 is discarded. Example: 2,16,1,0,17,3,16,1 yields one session,
		// [16,1,0,17].
		List<List<SleepData>> list = new ArrayList<List<SleepData>>();
		List<SleepData> list1 = null;
		for(SleepData sleepData : sleepList) {
			int id = sleepData.sleep_id;
			int sleep_type = sleepData.sleep_type;
			long sleep_time_stamp = sleepData.sleep_time_stamp;
			Logger.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>id:"+id
							+"|type:"+sleep_type
							+"|time:"+ NumberUtils.timeStamp2format(sleep_time_stamp)+"时间戳="+sleep_time_stamp);
			if (sleep_type == 16) {
				list1 = new ArrayList<SleepData>();
				// Each record is rebuilt from its id, type and timestamp, so the sessions hold new
				// SleepData objects rather than the input's.
				SleepData mData = new SleepData(id, sleep_type, sleep_time_stamp);
				list1.add(mData);
			}else if (sleep_type == 17) {
				
				if(list1 != null) {
					SleepData mData = new SleepData(id, sleep_type, sleep_time_stamp);
					list1.add(mData);
					list.add(list1);
					list1 = null;
				}
				
			}else {
				
				if(list1 != null) {
					SleepData mData = new SleepData(id, sleep_type, sleep_time_stamp);
					list1.add(mData);
				}
				
			}
			
		}
		
		Logger.d(TAG, "======================list.size():"+list.size());
		
		// Every stored session starts with a 16 and ends with a 17. It therefore has at least two
		// records, and getOneDaySleepTimeListlocal returns a non-null map for it.
		for(int i=0; i<list.size(); i++) {
			List<SleepData> oneList = list.get(i);
			
			Logger.d(TAG, "======================oneList.():"+oneList.toString());
			
			
			// getTotalTime gives the 16-to-17 span, and integer division by 60 turns it into whole
			// minutes. Example: a 16 at 1000 and a 17 at 28000 give 27000, then 450.
			int totalDurations = getTotalTime(oneList);
			totalDurations = totalDurations / 60;
			
			Logger.i("","totalDurations="+totalDurations);
			
			Map<String, List<SleepTime>> mMapOneDaySleepTime = DataService.getOneDaySleepTimeListlocal(oneList);

			Logger.i("","mMapOneDaySleepTime="+mMapOneDaySleepTime.toString());
			
			// Both sums include the 60-unit interval that getOneDaySleepTimeListlocal appends to
			// LIGHT and to DEEP after the last record.
			long intLightSleep = DataService.totalLightSleep(mMapOneDaySleepTime);
			long intDeepSleep = DataService.totalDeepSleep(mMapOneDaySleepTime);
			
			Logger.i("","intLightSleep="+intLightSleep);
			Logger.i("","intDeepSleep="+intDeepSleep);
			
			
			// The cast applies to the sum before the division, so hours = sum / 3600 and minutes =
			// sum / 60 % 60, both truncated. Example: a sum of 27000 gives 7 h and 30 min.
			int slept_hours = (int) (intLightSleep + intDeepSleep) / 3600;
			int slept_mins = (int) (intLightSleep + intDeepSleep) / 60 % 60;
			Logger.i("","intDeepSleep="+slept_hours+"--slept_mins="+slept_mins);
			
			long intSleepDayTime = totalSleepTime(mMapOneDaySleepTime);
			long intAwakeDayTime = totalAwakeTime(mMapOneDaySleepTime);
			int awakeTimes = awakeTimes2(mMapOneDaySleepTime);
			
			Logger.i("","intSleepDayTime="+intSleepDayTime+"--intAwakeDayTime="+intAwakeDayTime);
			
			int light_sleep_hours = (int) (intLightSleep) / 3600;
			int light_sleep_mins = (int) (intLightSleep) / 60 % 60;
			Logger.i("","light_sleep_hours="+light_sleep_hours+"--light_sleep_mins="+light_sleep_mins);
			
            int deep_sleep_hours = (int) (intDeepSleep) / 3600;
            int deep_sleep_mins = (int) (intDeepSleep) / 60 % 60;
            Logger.i("","deep_sleep_hours="+deep_sleep_hours+"--deep_sleep_mins="+deep_sleep_mins);
            
            int awake_hours  = (int) (intAwakeDayTime) / 3600;
            int awake_mins   = (int) (intAwakeDayTime) / 60 % 60;
            Logger.i("","awake_hours="+awake_hours+"--awake_mins="+awake_mins);
            
            int sleep_hours  = (int) (intSleepDayTime) / 3600;
            int sleep_mins   = (int) (intSleepDayTime) / 60 % 60;
            Logger.i("","sleep_hours="+sleep_hours+"--sleep_mins="+sleep_mins);
			
			int total_bed_hours = (int) (intLightSleep+intDeepSleep+intAwakeDayTime+intSleepDayTime) / 3600;
			int total_bed_mins  = (int) (intLightSleep+intDeepSleep+intAwakeDayTime+intSleepDayTime) / 60 % 60;
			Logger.i("","total_bed_hours="+total_bed_hours+"--total_bed_mins="+total_bed_mins);
            
            // Each duration is rebuilt as hours × 60 + minutes, which equals the total divided by
            // 60 and truncated. Example: an awake total of 1830 gives 0 h and 30 min, so
            // awakeDuration is 30.
            int awakeDuration = awake_hours * 60 + awake_mins;
            int lightDuration = light_sleep_hours * 60 + light_sleep_mins;
			int deepDuration = deep_sleep_hours * 60 + deep_sleep_mins;
			Logger.i("","awakeDuration="+awakeDuration+"--lightDuration="+lightDuration+"-deepDuration="+deepDuration);
			int sleepDuration = sleep_hours * 60 + sleep_mins;
			Logger.i("","sleepDuration="+sleepDuration+"--totalDuration="+totalDurations);
			
			// message collects every record of the session as a JSON-like object, with objects
			// separated by commas and no enclosing brackets. Its startTime is the record timestamp
			// times 1000. Example: id 5, type 1 at 1200 becomes
			// {"id":5,"startTime":1200000,"status":1}.
			String message = "";
			Logger.d(TAG, "======================list.size()-----subSize:"+oneList.size());
			long startTime = 0L;
			long endTime = 0L;
			for(int j=0; j<oneList.size(); j++) {
				SleepData sleepData = oneList.get(j);
				// startTime takes the timestamp of the last type-3 record and stays 0 if the
				// session has none. endTime takes the closing 17's timestamp.
				if(sleepData.sleep_type == 3) {
					startTime = sleepData.sleep_time_stamp;
				}
				
				if(sleepData.sleep_type == 17) {
					endTime = sleepData.sleep_time_stamp;
				}
				
				// A comma is written only once message already holds an object, so the first
				// object has no leading comma.
				if(!"".equals(message)) {
					message += ",";
				}
				Logger.i("test-test","时间戳:"+sleepData.sleep_time_stamp+" 时间:"+NumberUtils.timeStamp2format(sleepData.sleep_time_stamp));
				message += "{\"id\":"+ sleepData.sleep_id +
						",\"startTime\":"+ sleepData.sleep_time_stamp*1000 +
						",\"status\":"+ sleepData.sleep_type +
						"}";
			}
			Logger.i("","startTime="+startTime+"--endTime="+endTime);

			// A sleepDate fragment is built only when CommonUtil reports that the preset window
			// crosses midnight. If TimeUtils.getUnixDate gives a larger value for the end than for
			// the start, the fragment uses endTime. Otherwise it uses endTime plus 86,400,000 (24
			// × 60 × 60 × 1000) when the span lies inside the preset, and endTime alone when it
			// does not.
			if(CommonUtil.isPreSetTimeCrossDay(PublicData.appContext2))
			{
				boolean isCrossAday = TimeUtils.getUnixDate(endTime/1000)-TimeUtils.getUnixDate(startTime/1000)>0?true:false;

				if(isCrossAday)
				{
					sleepdate = "\"sleepDate\":"+ endTime+",";
				}
				else
				{
					if(CommonUtil.isSleepTimeInPreSet(PublicData.appContext2,TimeUtils.getUnixMins(startTime/1000),TimeUtils.getUnixMins(endTime/1000)))
					{
						sleepdate = "\"sleepDate\":"+ (endTime+24*60*60*1000)+",";
					}
					else
					{
						sleepdate = "\"sleepDate\":"+ endTime+",";
					}
				}

			}

			// Adds one cache entry per closed session, in session order. The entry carries
			// startTime, endTime, the minute durations, the 16-to-17 minute span and the message,
			// and its other arguments are fixed constants.
			sleepCacheList.add(new SleepDataCache(1, startTime, endTime, sleepDuration, awakeDuration, lightDuration,deepDuration, totalDurations, message, 1, 1, 1L, 1, 1));

			Logger.i("","sleepCacheList="+sleepCacheList.toString());
		}

		return sleepCacheList;
	}
	
	/**
	 * 计算一段睡眠数据中开始睡眠（16）到结束睡眠（17）的时长
	 * @param sleepDatas
	 */
	public static int getTotalTime(List<SleepData> sleepDatas) {
		// Keeps the timestamp of the last 16 and the last 17 in the list and returns their
		// difference cast to int. With no 17 the end stays 0 and the result is negative. With no
		// 16 the result is the 17's timestamp.
		long sTime = 0L;
		long eTime = 0L;
		for (SleepData sleepData : sleepDatas) {
			if(sleepData.sleep_type == 16) {
				sTime = sleepData.sleep_time_stamp;;
			}
			if(sleepData.sleep_type == 17) {
				eTime = sleepData.sleep_time_stamp;;
			}
		}
		return (int) (eTime - sTime);
	}
	
	
	/**
	 * Each state record (0 deep, 1 light, 2 awake, 3) and the end marker 17 closes the interval
	 * that began at the previous record. The interval is filed under the previous record's type.
	 * Records of any other type fall to default: they neither close nor start an interval. The
	 * first record only seeds the previous type and time. Fewer than two records returns null.
	 */
	public static Map<String,List<SleepTime>> getOneDaySleepTimeListlocal(List<SleepData> mSleepDataList) {
		Logger.d(TAG, "==========<<" + "getOneDaySleepTimeList" + ">>==========" + "size:"  + mSleepDataList.size());
		Map<String, List<SleepTime>> mMapSleepTimes = null;
		if(mSleepDataList != null && mSleepDataList.size() >= 2) {
			mMapSleepTimes = new HashMap<String, List<SleepTime>>();
			// Besides the main lists, AWAKE2 gets the same awake spans as AWAKE except those
			// closed by a 2 or a 17 where the next record is missing, or is a 17, 2 or 18. SLEEP
			// gets spans that follow a 3 and spans running from a 16 to a 3.
			List<SleepTime> mAwakeTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mLightSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mDeepSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mSleepSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mAwakeTimeList2 = new ArrayList<SleepTime>();
			
			// 前一个状态的类型，初始为第一个数据的类型
			int pre_sleep_type = mSleepDataList.get(0).sleep_type;
			// 前一个状态的时间点，为开始时间
			long pre_sleep_time_stamp = mSleepDataList.get(0).sleep_time_stamp;
			
			// Example: 16@0, 3@600, 1@1200, 0@3000, 17@4800. This gives SLEEP [0,600] and
			// [600,1200], LIGHT [1200,3000] and DEEP [3000,4800]. After the last record it appends
			// AWAKE [4860,4920], LIGHT [4980,5040], DEEP [5100,5160] and AWAKE2 [5220,5280]. The
			// resulting sums are LIGHT 1860, DEEP 1860, SLEEP 1200 and AWAKE 60.
			for (int i = 1; i < mSleepDataList.size(); i++) {
				Logger.d(TAG, "======<<"+ "第：" + (i) + " 个 | " + "睡眠类型：" + mSleepDataList.get(i).sleep_type);
				Logger.d(TAG, "======<<" + "前一个状态的类型为：" + pre_sleep_type);
				Logger.d(TAG, "======<<" + "前一个状态时间点为：" + NumberUtils.timeStamp2format(pre_sleep_time_stamp)+"时间戳="+pre_sleep_time_stamp);
				
				
				SleepTime mSleepTime = null;
				switch (mSleepDataList.get(i).sleep_type) {
				case 0:// 深睡
					// Only a previous type of -1 skips the filing checks. A previous type with no
					// matching branch, such as 16 or 17, also files nothing, yet this record still
					// becomes the new previous type and time.
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							mAwakeTimeList2.add(mSleepTime);
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mSleepSleepTimeList.add(mSleepTime);
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 1:// 浅睡
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							mAwakeTimeList2.add(mSleepTime);
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mSleepSleepTimeList.add(mSleepTime);
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 17:// 结束睡眠: closes the last stage as a 2 does (a last awake stage goes to AWAKE only)
				case 2:// 清醒
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							// An awake span closed here goes to AWAKE2 only if a next record
							// exists and is not a 17, 2 or 18. Example: in 1,2,2,1 the span closed
							// by the second 2 is followed by a 1, so it is kept. In 2,2,17 neither
							// awake span reaches AWAKE2.
							if(((i<mSleepDataList.size()-1) &&
									(mSleepDataList.get(i+1).sleep_type != 17) &&
									(mSleepDataList.get(i+1).sleep_type != 2) &&
										(mSleepDataList.get(i+1).sleep_type != 18))) {
								mAwakeTimeList2.add(mSleepTime);
							}
							
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mSleepSleepTimeList.add(mSleepTime);
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 3:
					
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 16) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mSleepSleepTimeList.add(mSleepTime);
						} 
					}
					
					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;
				// Any other type keeps the previous type and time, so the next span that gets
				// filed stretches across such records.
				default:
					break;
				}
				
				// 如果是循环到最后一个，那么他的下一个，就是自己定义的了。
				if (i == mSleepDataList.size() - 1) {
					Logger.d(TAG, "<<== i=" + i + " | " + "mSleepDataList.size()="+ mSleepDataList.size());
					// 最后一个之后，追加自定义的时间段
					int minUtit = 60;
					SleepTime mSleepTime1 = new SleepTime(
							pre_sleep_time_stamp + 1 * minUtit, pre_sleep_time_stamp + 2
									* minUtit);
					SleepTime mSleepTime2 = new SleepTime(
							pre_sleep_time_stamp + 3 * minUtit, pre_sleep_time_stamp + 4
									* minUtit);
					SleepTime mSleepTime3 = new SleepTime(
							pre_sleep_time_stamp + 5 * minUtit, pre_sleep_time_stamp + 6
									* minUtit);
					SleepTime mSleepTime4 = new SleepTime(
							pre_sleep_time_stamp + 7 * minUtit, pre_sleep_time_stamp + 8
									* minUtit);
					
					mAwakeTimeList.add(mSleepTime1);
					mLightSleepTimeList.add(mSleepTime2);
					mDeepSleepTimeList.add(mSleepTime3);
					mAwakeTimeList2.add(mSleepTime4);
					
				}

			}
			// 每个类型，睡眠的时间段，都保存到了集合当中去
			mMapSleepTimes.put("AWAKE", mAwakeTimeList);
			mMapSleepTimes.put("LIGHT", mLightSleepTimeList);
			mMapSleepTimes.put("DEEP", mDeepSleepTimeList);
			mMapSleepTimes.put("SLEEP", mSleepSleepTimeList);
			mMapSleepTimes.put("AWAKE2", mAwakeTimeList2);
		}
		return mMapSleepTimes;
	}
	
	public static Map<String,List<SleepTime>> getOneDaySleepTimeList2local(List<SleepData> mSleepDataList) {
		// Walks the records against the previous record like getOneDaySleepTimeListlocal, with
		// these differences. Spans following a 3 go to AWAKE instead of a SLEEP list. A 16 only
		// moves the start time and keeps the previous type. A 17 matches no case and files
		// nothing. Nothing is appended after the last record, and only the AWAKE, LIGHT and DEEP
		// keys are put into the map.
		Logger.d(TAG, "==========<<" + "getOneDaySleepTimeList" + ">>==========" + "size:"  + mSleepDataList.size());
		Map<String, List<SleepTime>> mMapSleepTimes = null;
		if(mSleepDataList != null && mSleepDataList.size() >= 2) {
			mMapSleepTimes = new HashMap<String, List<SleepTime>>();
			List<SleepTime> mAwakeTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mLightSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mDeepSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mAwakeTimeList2 = new ArrayList<SleepTime>();
			
			// 前一个状态的类型，初始为第一个数据的类型
			int pre_sleep_type = mSleepDataList.get(0).sleep_type;
			// 前一个状态的时间点，为开始时间
			long pre_sleep_time_stamp = mSleepDataList.get(0).sleep_time_stamp;
			
			Logger.d(TAG, "===" + "前一个状态的类型为："+ pre_sleep_type);
			// The log lines treat the timestamp as seconds, multiplying it by 1000 before
			// formatting it as a date.
			Logger.d(TAG, "===" + "前一个状态时间点为：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L*pre_sleep_time_stamp)));
			
			for (int i = 1; i < mSleepDataList.size(); i++) {
				
				Logger.d(TAG, "======<<"+ "第：" + (i) + " 个 | " + "睡眠类型：" + mSleepDataList.get(i).sleep_type);
				Logger.d(TAG, "======<<" + "前一个状态的类型为：" + pre_sleep_type);
				Logger.d(TAG, "======<<" + "前一个状态时间点为：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L*pre_sleep_time_stamp)));
				
				SleepTime mSleepTime = null;
				switch (mSleepDataList.get(i).sleep_type) {
				case 0:// 深睡
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mDeepSleepTimeList.add");
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mLightSleepTimeList.add");
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 1:// 浅睡
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mDeepSleepTimeList.add");
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mLightSleepTimeList.add");
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 2:// 清醒
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mDeepSleepTimeList.add");
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mLightSleepTimeList.add");
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
							
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 3:
					
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mDeepSleepTimeList.add");
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mLightSleepTimeList.add");
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							Logger.e(TAG, "===>>" + "mAwakeTimeList.add");
						} 
					}
					
					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 16:// 开始睡眠
					// 只将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;
					
				// A 17, like any other unlisted type, leaves both the previous type and the
				// previous time unchanged.
				default:
					break;
				}

			}
			// 每个类型，睡眠的时间段，都保存到了集合当中去
			mMapSleepTimes.put("AWAKE", mAwakeTimeList);
			mMapSleepTimes.put("LIGHT", mLightSleepTimeList);
			mMapSleepTimes.put("DEEP", mDeepSleepTimeList);
		}
		return mMapSleepTimes;
	}
	
	
	public static Map<String,List<SleepTime>> getOneDaySleepTimeList2(List<SleepData> mSleepDataList) {
		// Walks the records like getOneDaySleepTimeList2local, with these differences. A 17 closes
		// the previous span like a stage record and then becomes the previous type. A 16 falls
		// through to default, so it neither files a span nor moves the start. After the last
		// record it appends trailing intervals: two 60-unit entries go to AWAKE and one each to
		// LIGHT and DEEP. Timestamps are logged as milliseconds here.
		Logger.d(TAG, "==========<<" + "getOneDaySleepTimeList" + ">>==========" + "size:"  + mSleepDataList.size());
		Map<String, List<SleepTime>> mMapSleepTimes = null;
		if(mSleepDataList != null && mSleepDataList.size() >= 2) {
			mMapSleepTimes = new HashMap<String, List<SleepTime>>();
			List<SleepTime> mAwakeTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mLightSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mDeepSleepTimeList = new ArrayList<SleepTime>();
			List<SleepTime> mAwakeTimeList2 = new ArrayList<SleepTime>();
			
			// 前一个状态的类型，初始为第一个数据的类型
			int pre_sleep_type = mSleepDataList.get(0).sleep_type;
			// 前一个状态的时间点，为开始时间
			long pre_sleep_time_stamp = mSleepDataList.get(0).sleep_time_stamp;
			
			Logger.d(TAG, "===" + "前一个状态的类型为："+ pre_sleep_type);
			Logger.d(TAG, "===" + "前一个状态时间点为：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pre_sleep_time_stamp)));
			
			for (int i = 1; i < mSleepDataList.size(); i++) {
				
				Logger.d(TAG, "======<<"+ "第：" + (i) + " 个 | " + "睡眠类型：" + mSleepDataList.get(i).sleep_type);
				Logger.d(TAG, "======<<" + "前一个状态的类型为：" + pre_sleep_type);
				Logger.d(TAG, "======<<" + "前一个状态时间点为：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pre_sleep_time_stamp)));
				
				SleepTime mSleepTime = null;
				switch (mSleepDataList.get(i).sleep_type) {
				case 0:// 深睡
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 1:// 浅睡
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 2:// 清醒
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
							
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						}
					}

					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				case 3:
					
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} 
					}
					
					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;
					
				case 17:// 结束睡眠
					
					// Once a 17 is the previous type, no branch matches it, so records after an
					// end marker file nothing until a stage record takes over the previous slot.
					if (pre_sleep_type != -1) {
						if (pre_sleep_type == 0) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mDeepSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 1) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mLightSleepTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 2) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} else if (pre_sleep_type == 3) {
							mSleepTime = new SleepTime(pre_sleep_time_stamp,
									mSleepDataList.get(i).sleep_time_stamp);
							mAwakeTimeList.add(mSleepTime);
						} 
					}
					
					// 将上面所有if else操作完成以后，将这一个的 睡眠类型保存为 前一个的睡眠类型
					pre_sleep_type = mSleepDataList.get(i).sleep_type;
					// 将这一个的时间给到前面，做为起始点的时间
					pre_sleep_time_stamp = mSleepDataList.get(i).sleep_time_stamp;
					break;

				default:
					break;
				}

				// 如果是循环到最后一个，那么他的下一个，就是自己定义的了。
				if (i == mSleepDataList.size() - 1) {
					Logger.d(TAG, "<<== i=" + i + " | " + "mSleepDataList.size()="+ mSleepDataList.size());
					// 最后一个之后，追加自定义的时间段
					int minUtit = 60;
					SleepTime mSleepTime1 = new SleepTime(
							pre_sleep_time_stamp + 1 * minUtit, pre_sleep_time_stamp + 2
									* minUtit);
					SleepTime mSleepTime2 = new SleepTime(
							pre_sleep_time_stamp + 3 * minUtit, pre_sleep_time_stamp + 4
									* minUtit);
					SleepTime mSleepTime3 = new SleepTime(
							pre_sleep_time_stamp + 5 * minUtit, pre_sleep_time_stamp + 6
									* minUtit);
					SleepTime mSleepTime4 = new SleepTime(
							pre_sleep_time_stamp + 7 * minUtit, pre_sleep_time_stamp + 8
									* minUtit);
					
					mAwakeTimeList.add(mSleepTime1);
					mLightSleepTimeList.add(mSleepTime2);
					mDeepSleepTimeList.add(mSleepTime3);
					mAwakeTimeList.add(mSleepTime4);
					
				}

			}
			// 每个类型，睡眠的时间段，都保存到了集合当中去
			mMapSleepTimes.put("AWAKE", mAwakeTimeList);
			mMapSleepTimes.put("LIGHT", mLightSleepTimeList);
			mMapSleepTimes.put("DEEP", mDeepSleepTimeList);
		}
		return mMapSleepTimes;
	}

}
