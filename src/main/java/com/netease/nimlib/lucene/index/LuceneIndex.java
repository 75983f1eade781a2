/*
 * Wraps one on-disk Lucene index. The constructor opens a directory, an IndexWriter, a
 * TrackingIndexWriter over that writer and a SearcherManager tied to the same writer. Each search
 * gets a searcher from acquireSearcher, runs a query from buildQuery, turns hits into records
 * through RecordConverter and releases the searcher in finally; the listing searches sort newest
 * first with createSort. Adds and deletes go through indexWrapper and then commit(), and they
 * report success only when both the change and the commit succeed. syncRecords, deleteAll and
 * deleteAllOfType also store a version number in per-account SharedPreferences, which getVersion
 * reads back. The search methods are synchronized on the instance, while the write methods are
 * not.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.netease.nimlib.NimSdk;
import com.netease.nimlib.log.sdk.wrapper.NimLog;
import com.netease.nimlib.search.core.query.parser.SearchTokenizer;
import com.netease.nimlib.search.model.NIMIndexRecord;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.IOUtils;
import org.apache.lucene.util.NumericUtils;

/**
 * Lucene 操作类
 */
public final class LuceneIndex {

    public final String TAG = "LuceneIndex";

    /**
     * Passed to FSDirectory.open in the constructor; the index files live in this directory.
     */
    public final String indexPath; // 索引路径
    public final Context context;
    /**
     * saveVersion writes the long under this key and getVersion reads it, both in the preferences
     * file chosen by getPreferences.
     */
    public final String VERSION_KEY = "VERSION"; // 存 db 对应的版本号

    /**
     * All adds and deletes go through this wrapper, so they land in the same index as indexWriter.
     * It stays null if the constructor fails before creating it.
     */
    public TrackingIndexWriter indexWrapper;
    /**
     * commit() and close() use this writer directly, and searcherManager opens its readers from
     * it.
     */
    public IndexWriter indexWriter;
    public Directory directory;
    /**
     * Every searcher taken with acquire must be handed back with release; each search method does
     * so in its finally block.
     */
    public ReferenceManager<IndexSearcher> searcherManager;

    /**
     * Used only by searchAll when maxResults is not positive. There it limits the number of
     * session groups, not the number of documents.
     */
    public final int DEFAULT_PAGE_SIZE = 1000; // searchAll 默认最大返回条数
    /**
     * Caps searchSession, and serves as the page size in the paged searches when the caller passes
     * zero or less.
     */
    public final int MAX_RESULTS = 10000; // 默认最大返回条数
    public final boolean autoCommit = false;

    public final boolean compoundFile = false;

    /**
     * 是否支持
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * 构造方法
     */
    public LuceneIndex(Context context, String indexPath) {
        this.context = context;
        this.indexPath = indexPath;
        // Any failure is logged and swallowed, and fields after the failing step stay null.
        // acquireSearcher then returns null, so searches return an empty list, null or 0. Writes
        // hit a NullPointerException that their catch turns into false.
        try {
            directory = FSDirectory.open(Paths.get(this.indexPath)); // 索引目录
            // Lucene holds a write lock per directory, so a second open writer on the same
            // indexPath fails here, and this instance is left without a writer.
            indexWriter = new IndexWriter(directory, new IndexWriterConfig(new StandardAnalyzer())); // 索引写入器
            indexWrapper = new TrackingIndexWriter(indexWriter); // 索引写入器
            // The searcher manager is built from the writer with applyAllDeletes true. After a
            // refresh, searchers see this writer's added and deleted documents, including ones not
            // yet committed.
            searcherManager = new SearcherManager(indexWriter, true, new SearcherFactory());

            NimLog.info(TAG, "open lucene index success, path=" + this.indexPath);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLog.error(TAG, "open lucene index error, e=" + throwable.getMessage(), throwable);
        }
    }

    /*------------------------ index read ---------------------------*/

    /**
     * 获取版本
     */
    public final long getVersion() {
        // Returns 0 when nothing was saved, and after deleteAll or deleteAllOfType. The
        // preferences file depends on the account logged in at call time.
        return getPreferences().getLong(VERSION_KEY, 0);
    }

    /*------------------------ index search ---------------------------*/

    /**
     * 所有数据，按会话分组
     */
    public final synchronized List<NIMIndexRecord> searchAll(String keyword, int maxResults) {
        // For example, 0 or -5 becomes 1000. The limit counts groups, that is sessions, not
        // matching documents.
        maxResults = (maxResults > 0) ? maxResults : DEFAULT_PAGE_SIZE;

        Sort sort = createSort();
        // 按 session_id 分组
        GroupingSearch groupingSearch = new GroupingSearch(IndexFields.SESSION_ID);
        // Groups are ordered by their newest hit, and only one document per group is kept, the
        // newest one. Each record is therefore the latest match of one session, with that group's
        // hit count passed to the converter.
        groupingSearch.setGroupSort(sort);
        groupingSearch.setSortWithinGroup(sort);
        groupingSearch.setGroupDocsLimit(1);
        groupingSearch.setFillSortFields(true);
        // Caches up to 16 MB of first-pass hits, including their scores. When the hits fit, the
        // second grouping pass does not run the query again.
        groupingSearch.setCachingInMB(16.0, true);
        groupingSearch.setIncludeScores(false);
        groupingSearch.setIncludeMaxScore(false);
        // Without a searcher or on an IOException this list is returned empty, unlike the session
        // searches, which return null.
        List<NIMIndexRecord> records = new ArrayList<>();
        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLog.info(TAG, "queryAll keyword=" + keyword);
            // A null sessionId means no session filter, so all sessions are searched. A null
            // keyword throws NullPointerException in buildQuery, which propagates after the
            // finally block releases the searcher.
            BooleanQuery query = buildQuery(keyword, null); // buildQuery 中 sessionid 置空
            // Offset 0 with up to maxResults groups; each group's scoreDocs holds at most the one
            // document set by setGroupDocsLimit.
            for (GroupDocs groupDocs : groupingSearch.search(searcher, query, 0, maxResults).groups) {
                for (ScoreDoc scoreDoc : groupDocs.scoreDocs) {
                    Document document = searcher.doc(scoreDoc.doc);
                    records.add(RecordConverter.toRecord(document, groupDocs.totalHits));
                }
            }
        } catch (IOException e) {
            NimLog.error(TAG, "queryAll error, keyword=" + keyword + ", e=" + e.getMessage(), e);
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchanged and is not wrapped. The throw
            // keyword only tells the compiler that this branch ends.
            throw sneakyThrow(e);
        } finally {
            try {
                // Each acquire needs exactly one release, including after a failed search;
                // otherwise the reader behind the searcher stays referenced.
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * 会话记录 全部数据
     */
    public final synchronized List<NIMIndexRecord> searchSession(String keyword, String sessionId) {
        // Stays null without a searcher or when the search throws an IOException, so callers can
        // tell a failure apart from an empty result.
        List<NIMIndexRecord> records = null;
        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLog.info(TAG, "querySession keyword=" + keyword);
            BooleanQuery query = buildQuery(keyword, sessionId);
            // A null after value means the search starts from the first hit. The two false flags
            // skip computing document scores and the max score, which the time sort does not need.
            TopDocs topDocs = searcher.searchAfter(null, query, MAX_RESULTS, createSort(), false, false); // 最多返回 10000 条
            // The total can exceed the hits returned and only sets the list capacity. For example,
            // 25000 matches give a list with capacity 25000 and at most 10000 entries.
            records = new ArrayList<>(topDocs.totalHits);
            for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
                Document document = searcher.doc(scoreDoc.doc);
                // The ScoreDoc goes to the converter together with the document.
                // searchSessionNextPage later casts NIMIndexRecord.doc back to a ScoreDoc as its
                // cursor.
                records.add(RecordConverter.toRecord(document, scoreDoc));
            }
        } catch (IOException e) {
            NimLog.error(TAG, "querySession error", e);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * 会话记录 分页
     */
    public final synchronized List<NIMIndexRecord> searchSessionPage(String keyword, String sessionId, int pageNumber, int pageSize) {
        // Stays null without a searcher or when a search throws an IOException.
        List<NIMIndexRecord> records = null;
        // Non-positive page numbers become 1, and on the next line a non-positive page size
        // becomes 10000.
        pageNumber = pageNumber > 0 ? pageNumber : 1; // 默认可以传值，这里判断一下
        pageSize = pageSize > 0 ? pageSize : MAX_RESULTS;
        Sort sort = createSort(); // 按时间倒序
        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLog.info(TAG, "querySessionPage keyword=" + keyword + ", pageIndex=" + pageNumber + ", pageSize=" + pageSize);
            BooleanQuery query = buildQuery(keyword, sessionId);
            ScoreDoc after = null;
            if (pageNumber != 1) {
                // 先获取上一页的最后一个元素
                int previousLast = (pageNumber - 1) * pageSize;
                TopDocs previousTopDocs = searcher.searchAfter(null, query, previousLast, sort, false, false);
                // Clamps to the number of hits that exist. With 30 hits the cursor becomes the
                // 30th hit, so page 3 comes back empty. With no hits the cursor stays null.
                previousLast = (previousLast > previousTopDocs.totalHits) ? previousTopDocs.totalHits : previousLast;
                if (previousLast > 0) {
                    after = previousTopDocs.scoreDocs[previousLast - 1];
                }
            }
            // Hits strictly after the cursor in the same time sort, up to pageSize of them.
            TopDocs topDocs = searcher.searchAfter(after, query, pageSize, sort, false, false);
            records = toRecords(topDocs, searcher);
        } catch (IOException e) {
            NimLog.error(TAG, "querySessionPage error", e);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * 获取下一个分页的数据
     */
    public final synchronized List<NIMIndexRecord> searchSessionNextPage(String keyword, String sessionId, NIMIndexRecord last, int pageSize) {
        List<NIMIndexRecord> records = null;
        pageSize = pageSize > 0 ? pageSize : MAX_RESULTS;
        Sort sort = createSort();
        // Without a previous record or its stored doc, the search starts at the first page. The
        // cursor only makes sense with the same keyword, sessionId and createSort order that
        // produced it.
        ScoreDoc after = (last != null && last.doc != null) ? (ScoreDoc) last.doc : null;

        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLog.info(TAG, "querySessionNextPage keyword=" + keyword);
            BooleanQuery query = buildQuery(keyword, sessionId);
            // Returns up to pageSize hits that follow the cursor in descending time order.
            TopDocs topDocs = searcher.searchAfter(after, query, pageSize, sort, false, false);
            records = toRecords(topDocs, searcher);
        } catch (IOException e) {
            e.printStackTrace();
            NimLog.error(TAG, "querySessionNextPage error", e);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }

        return records;
    }

    /**
     * Returns the number of documents matching buildQuery for the keyword and optional session. It
     * returns 0 when no searcher is available or an IOException occurs.
     */
    public final synchronized int countMatches(String keyword, String sessionId) {
        int result = 0;

        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) {
            return result;
        }
        try {
            // Only the total is used; the hits themselves are discarded and no sort is applied.
            TopDocs tops = searcher.search(buildQuery(keyword, sessionId), Integer.MAX_VALUE);
            result = tops.totalHits;
            Log.i(TAG, "total match count=" + tops.totalHits);
        } catch (IOException e) {
            NimLog.error(TAG, "querySessionMatchCount error", e);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * Ceiling of matches over pageSize. For example, 45 matches at size 20 give 45/20=2 plus 1 for
     * the remainder, so 3 pages; 40 matches give exactly 2.
     */
    public final synchronized int getPageCount(String keyword, String sessionId, int pageSize) {
        // A non-positive size becomes Integer.MAX_VALUE, so the result is 0 pages with no matches
        // and 1 page otherwise. The call to countMatches re-enters the same monitor, which Java
        // allows.
        pageSize = pageSize > 0 ? pageSize : Integer.MAX_VALUE;
        int result = countMatches(keyword, sessionId);
        if (result % pageSize == 0) {
            result /= pageSize;
        } else {
            result /= pageSize;
            result += 1;
        }
        return result;
    }

    /**
     * Null topDocs gives null. The searcher must still be acquired, because each document is
     * loaded from it by docID.
     */
    public static List<NIMIndexRecord> toRecords(TopDocs topDocs, IndexSearcher searcher) throws IOException {
        if (topDocs == null) {
            return null;
        }

        List<NIMIndexRecord> records = new ArrayList<NIMIndexRecord>(topDocs.scoreDocs.length);
        for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
            Document document = searcher.doc(scoreDoc.doc);
            records.add(RecordConverter.toRecord(document, scoreDoc));
        }

        return records;
    }

    /*------------------------ index write ---------------------------*/

    /**
     * 插入记录，插入成功后才更新版本号
     */
    public final boolean syncRecords(long dbVersion, List<NIMIndexRecord> records) {
        // A null or empty list counts as success and leaves the version unchanged. The version is
        // saved only after insertRecords, including its commit, returns true.
        if (records != null && !records.isEmpty()) {
            boolean result = insertRecords(records);
            if (result) {
                saveVersion(dbVersion);
            } else {
                NimLog.warn(TAG, "sync to seqId " + dbVersion + " failed");
            }
            return result;
        }

        return true;
    }

    /**
     * 删除该类型的全部记录
     */
    public final boolean deleteAllOfType() {
        // Deletes every document whose TYPE term equals the decimal string of 65536, resets the
        // stored version to 0 and commits.
        boolean result = false;

        try {
            // 按类型 Term 删除文档
            Term term = new Term(IndexFields.TYPE, Long.toString(65536L));
            indexWrapper.deleteDocuments(term);
            // 如果删除了全部消息，则清理一下版本号
            saveVersion(0);
            result = true;
        } catch (Throwable throwable) {
            NimLog.error(TAG, "delete (type) error, e=" + throwable.getMessage(), throwable);
        } finally {
            /*-------------- 提交请求 ---------------*/
            result &= commit();
        }

        if (result) {
            NimLog.debug(TAG, "delete (type) success");
        }

        return result;
    }

    /**
     * 删除所有数据
     * 重置 version 为 0
     */
    public final boolean deleteAll() {
        boolean delete = false;
        try {
            // Removes documents of every type, not only those carrying the type value used
            // elsewhere here.
            indexWrapper.deleteAll();
            /*--------------将数据库版本号恢复到 0 即可 ---------------*/
            saveVersion(0);
            delete = true;
        } catch (Throwable throwable) {
            NimLog.error(TAG, "delete all error, e=" + throwable.getMessage(), throwable);
        } finally {
            /*-------------- 提交请求 ---------------*/
            delete &= commit();
        }
        if (delete) {
            NimLog.debug(TAG, "delete all success");
        }
        return delete;
    }

    /**
     * 根据 dataId 删除记录
     */
    public final boolean deleteByDataId(long dataId) {
        boolean result = false;

        BooleanQuery query;
        try {
            // Both clauses are MUST, so a document is deleted only when its DATA_ID term is the
            // decimal dataId and its TYPE term also matches.
            TermQuery dataIdQuery = new TermQuery(new Term(IndexFields.DATA_ID, Long.toString(dataId)));
            TermQuery typeQuery = new TermQuery(new Term(IndexFields.TYPE, Long.toString(65536L)));
            List<BooleanClause> clauses = new ArrayList<>();
            if (clauses.size() >= BooleanQuery.getMaxClauseCount()) {
                throw new BooleanQuery.TooManyClauses();
            }
            clauses.add(new BooleanClause(dataIdQuery, BooleanClause.Occur.MUST));
            if (clauses.size() >= BooleanQuery.getMaxClauseCount()) {
                throw new BooleanQuery.TooManyClauses();
            }
            clauses.add(new BooleanClause(typeQuery, BooleanClause.Occur.MUST));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            for (BooleanClause clause : clauses) {
                builder.add(clause);
            }
            query = builder.build();
            // The delete is buffered in the writer, and the commit in finally makes it durable.
            indexWrapper.deleteDocuments(query);
            result = true;
        } catch (Throwable throwable) {
            NimLog.error(TAG, "delete (type,dataid) error, e=" + throwable.getMessage(), throwable);
        } finally {
            result &= commit();
        }

        if (result) {
            NimLog.debug(TAG, "delete (type,dataid) success");
        }
        return result;
    }

    /**
     * 根据 sessionId 删除记录
     */
    public final boolean deleteById(String sessionId) {
        boolean result = false;
        BooleanQuery query;
        try {
            // Only documents with this exact SESSION_ID term and the matching TYPE term are
            // deleted.
            TermQuery sessionQuery = new TermQuery(new Term(IndexFields.SESSION_ID, sessionId));
            TermQuery typeQuery = new TermQuery(new Term(IndexFields.TYPE, Long.toString(65536L)));
            List<BooleanClause> clauses = new ArrayList<>();
            if (clauses.size() >= BooleanQuery.getMaxClauseCount()) {
                throw new BooleanQuery.TooManyClauses();
            }
            clauses.add(new BooleanClause(sessionQuery, BooleanClause.Occur.MUST));
            if (clauses.size() >= BooleanQuery.getMaxClauseCount()) {
                throw new BooleanQuery.TooManyClauses();
            }
            clauses.add(new BooleanClause(typeQuery, BooleanClause.Occur.MUST));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            for (BooleanClause clause : clauses) {
                builder.add(clause);
            }
            query = builder.build();
            indexWrapper.deleteDocuments(query);
            result = true;
        } catch (Throwable throwable) {
            NimLog.error(TAG, "delete (type,id) error, e=" + throwable.getMessage(), throwable);
        } finally {
            result &= commit();
        }

        if (result) {
            NimLog.debug(TAG, "delete (type,id) success");
        }

        return result;
    }

    /**
     * 根据 sessionId, time start, time end 删除记录
     */
    public final boolean deleteByIdAndTime(String sessionId, long timeStart, long timeEnd) {
        boolean result = false;

        try {
            TermQuery sessionQuery = new TermQuery(new Term(IndexFields.SESSION_ID, sessionId));
            TermQuery typeQuery = new TermQuery(new Term(IndexFields.TYPE, Long.toString(65536L)));
            // Both ends are exclusive. For example, a start of 100 and an end of 200 delete times
            // 101 to 199. TIME must be indexed as a numeric long with the default precision step
            // for this range to match.
            NumericRangeQuery<Long> timeQuery = NumericRangeQuery.newLongRange(IndexFields.TIME, NumericUtils.PRECISION_STEP_DEFAULT,
                    timeStart, timeEnd, false, false); // 时间需要使用 Long
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(sessionQuery, BooleanClause.Occur.MUST);
            builder.add(typeQuery, BooleanClause.Occur.MUST);
            builder.add(timeQuery, BooleanClause.Occur.MUST);
            BooleanQuery query = builder.build();
            indexWrapper.deleteDocuments(query);
            result = true;
        } catch (Throwable throwable) {
            NimLog.error(TAG, "delete (type,id) error, e=" + throwable.getMessage(), throwable);
        } finally {
            result &= commit();
        }

        if (result) {
            NimLog.debug(TAG, "delete (type,id) success");
        }

        return result;
    }

    /**
     * Null records and records with empty content are skipped and still count as success. An empty
     * collection returns true without a commit.
     */
    private boolean insertRecords(Collection<NIMIndexRecord> records) {
        boolean insert = true;
        if (records != null && !records.isEmpty()) {
            try {
                for (NIMIndexRecord record : records) {
                    boolean canBeIndex = record != null && !TextUtils.isEmpty(record.content);
                    if (!canBeIndex) {
                        continue;
                    }
                    Document document = RecordConverter.toDocument(record);
                    indexWrapper.addDocument(document);
                }
            } catch (Throwable throwable) {
                insert = false;
                NimLog.error(TAG, "insert index error, e=" + throwable.getMessage(), throwable);
            } finally {
                /*-------------- 提交请求 ---------------*/
                insert &= commit();
            }
        }

        return insert;
    }

    private boolean commit() {
        // Every exception is logged and swallowed; false tells the write methods that nothing was
        // committed, so they report the write as failed.
        try {
            // Makes the buffered adds and deletes durable on disk. Searches already see them after
            // a refresh, because the manager reads from this writer.
            indexWriter.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            NimLog.error(TAG, "IndexWriter commit IOException, e=" + e.getMessage(), e);
        } catch (Throwable t) {
            t.printStackTrace();
            NimLog.error(TAG, "IndexWriter commit error, e=" + t.getMessage(), t);
        }
        return false;
    }

    /**
     * 关闭资源
     */
    public final void close() {
        try {
            // A failed commit is logged by commit(); IOUtils.close still closes all three (and
            // skips any left null by a failed open), then throws the first error it met.
            commit(); // 关闭前需要提交一次，可能部分数据未更新
            // Closes the writer first, then the directory and the searcher manager.
            IOUtils.close(indexWriter, directory, searcherManager);

            NimLog.info(TAG, "close lucene index success");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLog.error(TAG, "close lucene index error, e=" + throwable.getMessage(), throwable);
        }
    }

    /**
     * 获取 IndexSearcher 注意该方法的调用需要保证资源的释放；取不到时返回 null（如索引未能打开）
     */
    private IndexSearcher acquireSearcher() {
        IndexSearcher searcher = null;
        try {
            // tryLock means a refresh already running elsewhere is not waited for. The searcher
            // returned can then reflect the state before that refresh.
            // 能拿到刷新锁时刷新一次，以便搜索到最新提交的数据
            searcherManager.maybeRefresh();
            // Increments the searcher's reference count; the matching release is the caller's job.
            searcher = searcherManager.acquire();
        } catch (Throwable throwable) {
            NimLog.error(TAG, "getSearcher error, e=" + throwable.getMessage(), throwable);
        }

        if (searcher == null) {
            NimLog.warn(TAG, "getSearcher return null");
        }

        return searcher;
    }

    /**
     * 保存最大SeqId版本信息
     */
    private void saveVersion(long version) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(VERSION_KEY, version);
        // apply writes to disk in the background, but getVersion sees the new value at once from
        // memory.
        editor.apply();
    }

    /**
     * 获取保存版本信息的 SharedPreferences
     */
    private SharedPreferences getPreferences() {
        // With no account the file name uses "null". For example, account "abc" maps to
        // "LUCENE_ABC_65536". Upper-casing makes accounts that differ only in case share one file.
        String account = NimSdk.getAccount() != null ? NimSdk.getAccount() : "null";
        String key = "LUCENE_" + account.toUpperCase() + "_65536";
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /*------------------------ Query ---------------------------*/

    /**
     * 构建查询：类型过滤、可选的会话过滤，以及关键词条件
     */
    public static BooleanQuery buildQuery(String keyword, String sessionId) throws ParseException {
        // Trimming happens before tokenizing; a null keyword throws NullPointerException here.
        keyword = keyword.trim();
        BooleanQuery.Builder builder = new BooleanQuery.Builder();
        // FILTER clauses restrict the matching documents without adding to the score.
        if (sessionId != null) {
            TermQuery sessionQuery = new TermQuery(new Term(IndexFields.SESSION_ID, sessionId));
            builder.add(sessionQuery, BooleanClause.Occur.FILTER);
        }
        TermQuery typeQuery = new TermQuery(new Term(IndexFields.TYPE, Long.toString(65536L)));
        builder.add(typeQuery, BooleanClause.Occur.FILTER);

        // Each pair holds a token and a flag. A true flag makes it a phrase query; a false flag
        // makes it a prefix query on CONTENT.
        List<Pair<String, Boolean>> keywordList = SearchTokenizer.tokenize(keyword);

        // Every token is a MUST clause, so a document has to satisfy all of them. When the
        // tokenizer returns no tokens, only the filter clauses remain.
        for (Pair<String, Boolean> pair : keywordList) {
            if (pair.second) { // 是否是词组
                builder.add(buildPhraseQuery(pair.first), BooleanClause.Occur.MUST);
            } else {
                // The prefix text is used as given, without analysis, and matches indexed CONTENT
                // terms that start with it.
                PrefixQuery prefixQuery = new PrefixQuery(new Term(IndexFields.CONTENT, pair.first));
                builder.add(prefixQuery, BooleanClause.Occur.MUST);
            }
        }

        return builder.build();
    }

    /**
     * Builds a phrase of one term per Java char at consecutive positions. For example, "abc" gives
     * a at 0, b at 1 and c at 2, matching documents where those single-char tokens appear next to
     * each other. A character outside the BMP becomes two separate surrogate terms.
     */
    public static PhraseQuery buildPhraseQuery(String phrase) {
        List<Term> terms = new ArrayList<Term>();
        List<Integer> positions = new ArrayList<Integer>();

        String field = IndexFields.CONTENT;

        for (int i = 0; i < phrase.length(); i++) {
            char c = phrase.charAt(i);
            Term term = new Term(field, "" + c);
            int position;
            if (positions.isEmpty()) {
                position = 0;
            } else {
                position = positions.get(positions.size() - 1) + 1;
            }

            if (position < 0) {
                throw new IllegalArgumentException("Positions must be >= 0, got " + position);
            }
            if (!positions.isEmpty()) {
                final int lastPosition = positions.get(positions.size() - 1);
                if (position < lastPosition) {
                    throw new IllegalArgumentException("Positions must be added in order, got " + position + " after " + lastPosition);
                }
            }
            if (!terms.isEmpty()) {
                if (!term.field().equals(terms.get(0).field())) {
                    throw new IllegalArgumentException("All terms must be on the same field, got " + term.field() + " and " + terms.get(0).field());
                }
            }

            // Each term's bytes are deep-copied, so the phrase holds its own copies.
            terms.add(new Term(term.field(), BytesRef.deepCopyOf(term.bytes())));
            positions.add(position);
        }

        Term[] termArray = terms.toArray(new Term[terms.size()]);
        int[] positionArray = new int[positions.size()];
        for (int i = 0; i < positionArray.length; ++i) {
            positionArray[i] = positions.get(i);
        }

        PhraseQuery.Builder builder = new PhraseQuery.Builder();
        for (int i = 0; i < termArray.length; ++i) {
            builder.add(termArray[i], positionArray[i]);
        }
        return builder.build();

    }

    /*------------------------ util ---------------------------*/

    /**
     * Get sort of order by time-desc
     */
    public static Sort createSort() {
        // reverse=true puts the largest TIME first, so the newest records come first. The paged
        // searches need this same sort for their cursors to line up.
        return new Sort(new SortField(IndexFields.TIME, SortField.Type.LONG, true)); // 时间为 Long 类型
    }

    /**
     * 抛出未声明的受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast makes T infer as an unchecked type at the call sites, so the checked
        // exception passes through without being declared. At runtime the original exception
        // object is thrown.
        throw (T) thrown;
    }
}
