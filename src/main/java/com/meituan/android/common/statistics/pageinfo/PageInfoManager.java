/*
 * Keeps an insertion-ordered, size-capped map of visited pages keyed by page id, tracks the
 * current and previous page ids, and links each entered page to the page it came from. enterPage
 * is the main writer: it moves a revisited page to the newest end, or evicts the oldest entries
 * and takes a pending PageInfo from PageInfoCache (or creates one), then fills the refer fields
 * and a fresh request id. The lookups take the read lock, and the per-page setters write to a
 * recorded PageInfo or, when the page has not been entered yet, store the value in PageInfoCache,
 * from which enterPage later takes it with removePage.
 */
package com.meituan.android.common.statistics.pageinfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.pageinfo.PageInfoCache;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class PageInfoManager {
    /**
     * Cap applied only when enterPage records a page that is not already in the map: with 30
     * entries, 30 - 30 + 1 = 1 oldest entry is evicted, so the map holds 30 after the insert.
     */
    public int maxPages = 30;
    /**
     * Iteration order is insertion order, and enterPage re-inserts revisited pages, so the last
     * entries are the most recently entered pages; searchPageInfo relies on this when it walks
     * backwards.
     */
    public LinkedHashMap<String, PageInfo> pageInfos;
    public String currentPage = null;
    public String previousPage = null;
    /**
     * enterPage holds the write lock while it changes the map and page ids; getPageInfo,
     * findPageInfo and the current/previous lookups hold the read lock.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * The instance is created once, when this holder class is first initialized by getInstance.
     */
    private static final class InstanceHolder {

        public static PageInfoManager instance = new PageInfoManager();
    }

    private PageInfoManager() {
        pageInfos = new LinkedHashMap<>(64);
    }

    public static PageInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    /**
     * Only keys not already present are added, so existing entries keep their state; each JSON
     * value is parsed into a new PageInfo, and no cap is applied here.
     */
    public void addPageInfos(Map<String, JSONObject> apage) {
        if (apage != null && !apage.isEmpty()) {
            for (Map.Entry<String, JSONObject> entry : apage.entrySet()) {
                String key = entry.getKey();
                if (pageInfos != null && !pageInfos.containsKey(key)) {
                    JSONObject value = entry.getValue();
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.loadFromJson(value);
                    pageInfos.put(key, pageInfo);
                }
            }
        }
    }

    /**
     * 记录页面跳转信息
     *
     * @param pageCid  页面标识
     * @param pageName 页面名称
     */
    public PageInfo enterPage(@NonNull String pageCid, @NonNull String pageName) {
        if (TextUtils.isEmpty(pageCid)) {
            return null;
        }
        PageInfo curPageInfo = null;

        try {
            lock.writeLock().lock();
            boolean pageInfoFound = false;
            if (pageInfos.containsKey(pageCid)) {
                curPageInfo = pageInfos.get(pageCid);
                pageInfoFound = true;
                // fastback
                if (curPageInfo != null && pageCid.equals(currentPage)) {
                    curPageInfo.setReferPageName(curPageInfo.getPageName());
                    curPageInfo.setReferRequestId(curPageInfo.getRequestId());
                } else { // get an existed page from an existed navlist.
                    // Removing and then putting moves the entry to the newest end of the insertion
                    // order; a plain put on an existing key would keep its old position.
                    pageInfos.remove(pageCid);
                    String previouspageid = currentPage;
                    if (previouspageid != null) {
                        PageInfo previouspageinfo = pageInfos.get(previouspageid);
                        if (curPageInfo != null && previouspageinfo != null) {
                            curPageInfo.setReferPageName(previouspageinfo.getPageName());
                            curPageInfo.setReferRequestId(previouspageinfo.getRequestId());
                        }
                    }
                    pageInfos.put(pageCid, curPageInfo);
                }
            }

            // 当前页面信息为空的情况，可能之前未采集到，查询buffer信息
            if (!pageInfoFound) {
                // 超出上限时移除最早的页面
                int pageNumSize;
                // Example: with maxPages 30 and 31 entries, 31 - 30 + 1 = 2, so the two oldest
                // entries are removed before the new page is added.
                if ((pageNumSize = (pageInfos.size() - maxPages + 1)) > 0) {
                    Iterator<String> it = pageInfos.keySet().iterator();
                    while (pageNumSize > 0 && it.hasNext()) {
                        it.next();
                        it.remove();
                        pageNumSize--;
                    }
                }

                // Picks up a PageInfo that setPageName, putPageData or updatePageSource filled
                // before the page was entered; otherwise a blank one is used.
                curPageInfo = PageInfoCache.SingletonHolder.instance.removePage(pageCid);
                if (curPageInfo == null) {
                    curPageInfo = new PageInfo();
                }
                pageInfos.put(pageCid, curPageInfo);
                String previouspageid = currentPage;
                if (previouspageid != null) {
                    PageInfo previouspageinfo = pageInfos.get(previouspageid);
                    if (previouspageinfo != null) {
                        curPageInfo.setReferPageName(previouspageinfo.getPageName());
                        curPageInfo.setReferRequestId(previouspageinfo.getRequestId());
                    }
                }
            }

            if (curPageInfo != null) {

                // A name already set, for example from the cache, wins over the pageName argument;
                // only a newly applied name is saved to preferences.
                if (TextUtils.isEmpty(curPageInfo.getPageName())) {
                    curPageInfo.setPageName(pageName);
                    PreferenceHelper.getInstance(Statistics.getContext()).savePageName(pageName);
                }

                // Assigned after the refer fields were copied, so in the fastback case the refer
                // request id is the one from the previous visit.
                curPageInfo.setRequestId(AppUtil.generateRequestId());
            }

            // The ids shift last so that the refer lookups above still saw the old current page.
            previousPage = currentPage;
            currentPage = pageCid;


        } catch (Exception e) {
            // On any exception the method returns null, and the page ids may not have been
            // shifted; the finally block still releases the write lock.
            LogUtil.logException(e);
            return null;
        }finally {
            lock.writeLock().unlock();
        }

        return curPageInfo;
    }

    public PageInfo getPageInfo(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }

        PageInfo pageInfo = null;
        try {
            lock.readLock().lock();
            pageInfo = pageInfos.get(pageId);
        } catch (Exception e) { LogUtil.logException(e); }
        finally { lock.readLock().unlock(); }

        return pageInfo;
    }

    // 在最近的页面中查找与查询条件匹配的pageInfo
    public PageInfo findPageInfo(Context context, PageQuery query) {
        if (query == null || TextUtils.isEmpty(query.cid)) {
            return null;
        }
        PageInfo findPageInfo = null;
        try {
            lock.readLock().lock();
            // Without extras, only the newest entry is checked. With extras, up to the eight
            // newest entries are checked. If that finds nothing and strict matching is off, the
            // newest entry is checked once more with state 1. The state travels to
            // PageInfo.matches inside the query.
            int limitCount = TextUtils.isEmpty(query.extras) ? 1 : 8;
            query.state = 2;
            findPageInfo = searchPageInfo(query, limitCount);
            if (findPageInfo == null) {
                if (!TextUtils.isEmpty(query.extras) && !ConfigManager.getInstance(context).isStrictPageMatch()) {
                    query.state = 1;
                    findPageInfo = searchPageInfo(query, 1);
                }
            }

        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            lock.readLock().unlock();
        }
        return findPageInfo;
    }

    private PageInfo searchPageInfo(PageQuery query, int limitCount) {
        PageInfo findPageInfo = null;
        // Copies the entries so a list iterator can start at the end and walk from newest to
        // oldest; limitCount counts every entry examined, including null values.
        List<Map.Entry<String, PageInfo>> infoList = new ArrayList<>(pageInfos.entrySet());
        ListIterator<Map.Entry<String, PageInfo>> lit = infoList.listIterator(pageInfos.size());
        while (limitCount > 0 && lit.hasPrevious()) {
            PageInfo curPage = lit.previous().getValue();
            if (curPage != null && curPage.matches(query)) {
                findPageInfo = curPage;
                break;
            }
            limitCount--;
        }
        return findPageInfo;
    }

    // api interface
    public String getCurrentPageName() {
        // Returns the current page id set by enterPage, and null before any page is entered,
        // because the empty default is always overwritten.
        String pagename = "";
        try {
            lock.readLock().lock();
            pagename = currentPage;
        } catch (Exception e) { LogUtil.logException(e); }
        finally { lock.readLock().unlock(); }

        return pagename;
    }

    public PageInfo getPreviousPageInfo() {
        PageInfo pageInfo = null;
        try {
            lock.readLock().lock();
            // Both ids must be set; the result can still be null if the previous page was evicted
            // from the map.
            if (currentPage == null || previousPage == null) {
                return pageInfo;
            }

            pageInfo = pageInfos.get(previousPage);
        } catch (Exception e) { LogUtil.logException(e); }
        finally { lock.readLock().unlock(); }

        return pageInfo;
    }

    public PageInfo getCurrentPageInfo() {
        PageInfo pageInfo = null;
        try {
            lock.readLock().lock();
            if (currentPage == null) {
                return pageInfo;
            }

            pageInfo = pageInfos.get(currentPage);
        } catch (Exception e) { LogUtil.logException(e); }
        finally { lock.readLock().unlock(); }

        return pageInfo;
    }

    public void putPageData(String aID, Map<String, Object> aData) {
        // If the page has not been entered yet, the data goes to PageInfoCache for enterPage to
        // pick up.
        PageInfo pageInfo = getPageInfo(aID);
        if (pageInfo != null) {
            pageInfo.putData(aData);
        } else {
            PageInfoCache.SingletonHolder.instance.putPageParams(aID, aData);
        }
    }

    public void setPageName(String aID, String aName) {
        PageInfo pageInfo = getPageInfo(aID);
        if (pageInfo != null) {
            pageInfo.setPageName(aName);
        } else {
            PageInfoCache.SingletonHolder.instance.putPageName(aID, aName);
        }
    }

    public String getPageName(String aID) {
        PageInfo pageInfo = getPageInfo(aID);
        String pageName = null;
        if (pageInfo != null) {
            pageName = pageInfo.getPageName();
        } else {
            // If the page is not recorded, the name comes from PageInfoCache, and may be null if
            // none was stored.
            pageName = PageInfoCache.SingletonHolder.instance.getPageName(aID);
        }
        return pageName;
    }

    public PageInfo updatePageSource(String refer, String launchSource) {
        // refer is used as a page id; getInstance returns this same singleton, so the lookup uses
        // the same map and lock.
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(refer);
        if (pageInfo != null) {
            pageInfo.setLaunchSource(launchSource);
        } else {
            PageInfoCache.SingletonHolder.instance.putPageRefer(refer, launchSource);
        }
        return pageInfo;
    }
}
