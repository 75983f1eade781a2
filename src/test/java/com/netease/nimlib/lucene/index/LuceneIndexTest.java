/*
 * Runs LuceneIndex over a temporary folder holding four messages in two sessions, under version 7:
 * alice's at times 100 and 200, bob's at 300 and 400. The tests check grouping by session, word,
 * prefix and phrase search, paging after a last hit, and deletion by message, time range and
 * session. They also check that a reopened index keeps committed records and its version, and that
 * a lost folder or a held write lock makes calls fail instead of throw.
 */
package com.netease.nimlib.lucene.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.search.model.NIMIndexRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 本地消息全文索引：写入、按词和词组搜索、分页、删除、重新打开
 */
@RunWith(RobolectricTestRunner.class)
public class LuceneIndexTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LuceneIndex index;

    @Before
    public void setUp() throws IOException {
        index = open();
        assertTrue(index.syncRecords(7, Arrays.asList(
                record(1, "alice", 100, "Hello 你好世界"),
                record(2, "alice", 200, "hello again"),
                record(3, "bob", 300, "hello 明天见"),
                record(4, "bob", 400, "世界你好"))));
    }

    @After
    public void tearDown() {
        index.close();
    }

    @Test
    public void findsByWordAndPhraseAcrossSessions() {
        // "hel" matches the three hello messages, "Hello" in record 1 included, so matching here
        // ignores case and takes prefixes. bob's group leads because its hit at 300 is newer than
        // alice's newest hit at 200.
        List<NIMIndexRecord> groups = index.searchAll("hel", 0);
        assertEquals(2, groups.size());
        assertEquals("bob", groups.get(0).sessionId); // 最新的会话在前
        assertEquals(1, groups.get(0).count);
        assertEquals("alice", groups.get(1).sessionId);
        assertEquals(2, groups.get(1).count);

        assertEquals(Arrays.asList(4L, 1L), dataIds(index.searchSession("你好", null)));
        // Quoted, the three characters must stand together in this order, which only record 1 has;
        // record 4 has 你好 but not 你好世.
        assertEquals(Arrays.asList(1L), dataIds(index.searchSession("\"你好世\"", null)));
        // Both terms must match within alice, and record 2 has no 你好, so only record 1 is left.
        assertEquals(Arrays.asList(1L), dataIds(index.searchSession("HELLO 你好", "alice")));
        // 好你 appears in no record, so nothing is counted.
        assertEquals(0, index.countMatches("好你", null));
    }

    @Test
    public void pagesContinueAfterTheLastHit() {
        List<NIMIndexRecord> first = index.searchSessionPage("hello", null, 1, 2);
        // The three hello hits come newest first: 3, 2, 1. A page of two holds 3 and 2, the page
        // after record 2 holds 1, and three hits make two pages.
        assertEquals(Arrays.asList(3L, 2L), dataIds(first));
        List<NIMIndexRecord> next = index.searchSessionNextPage("hello", null, first.get(1), 2);
        assertEquals(Arrays.asList(1L), dataIds(next));
        assertEquals(dataIds(next), dataIds(index.searchSessionPage("hello", null, 2, 2)));
        assertEquals(2, index.getPageCount("hello", null, 2));
    }

    @Test
    public void deletedRecordsAreNoLongerFound() {
        assertTrue(index.deleteByDataId(2));
        assertEquals(Arrays.asList(3L, 1L), dataIds(index.searchSession("hello", null)));
        // 时间范围两端不含：100 与 200 之外只有 300 落在 (150, 350) 里
        assertTrue(index.deleteByIdAndTime("bob", 150, 350));
        assertEquals(Arrays.asList(1L), dataIds(index.searchSession("hello", null)));
        // Deleting the alice session removes record 1, leaving bob's record 4 as the only 你好 hit.
        assertTrue(index.deleteById("alice"));
        assertEquals(Arrays.asList(4L), dataIds(index.searchSession("你好", null)));
    }

    @Test
    public void reopenedIndexKeepsCommittedRecords() throws IOException {
        index.close();
        index = open();
        // The version given to syncRecords survives a close and reopen, and deleteAll resets it to
        // 0.
        assertEquals(7, index.getVersion());
        assertEquals(3, index.countMatches("hello", null));
        assertTrue(index.deleteAll());
        assertEquals(0, index.getVersion());
        assertEquals(0, index.countMatches("hello", null));
    }

    @Test
    public void aLostFolderFailsWritesAndAnIndexThatCannotOpenFailsSearches() throws IOException {
        folder.delete(); // 索引目录被删：提交失败
        assertFalse(index.deleteByDataId(2));
        // The first index is still open and holds the write lock, so this second one cannot open,
        // and its searches answer null instead of throwing.
        LuceneIndex locked = open(); // 写锁仍被持有，打不开
        assertNull(locked.searchSession("hello", null));
        locked.close();
    }

    private LuceneIndex open() throws IOException {
        return new LuceneIndex(RuntimeEnvironment.getApplication(), folder.getRoot().getPath());
    }

    private static NIMIndexRecord record(long dataId, String sessionId, long time, String content) {
        NIMIndexRecord record = new NIMIndexRecord();
        record.type = 65536L;
        record.dataId = dataId;
        record.sessionId = sessionId;
        record.time = time;
        record.content = content;
        return record;
    }

    private static List<Long> dataIds(List<NIMIndexRecord> records) {
        List<Long> ids = new ArrayList<>();
        for (NIMIndexRecord record : records) {
            ids.add(record.dataId);
        }
        return ids;
    }
}
