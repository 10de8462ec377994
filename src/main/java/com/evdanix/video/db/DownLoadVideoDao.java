/*
 * Stores and queries downloaded-video records through the greenDAO entity DAO that the constructor
 * takes from SQLiteHelper's DaoSession, and all data methods go through that one field. Records
 * are looked up by DuiaId and grouped by DiccodeId, CourseId and VideoType. A record counts as
 * finished only when its download state is the exact string "true", and every count, size sum and
 * findAllDownLoad query filters on that. Database calls catch SQLException, print it, and fall
 * back to an empty list, "", false, null or 0. The two-argument deletes also hand the course to
 * DownLoadCourseDao once no finished video of that course is left.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.utils.ApplicationsHelper;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoDao {
    /**
     * Kept so the delete methods can build a DownLoadCourseDao on the same context.
     */
    private Context context;
    /**
     * The greenDAO-generated DAO for DownLoadVideo rows. It shares this class's simple name, so
     * its type and Properties are always written fully qualified.
     */
    private com.evdanix.video.bean.DownLoadVideoDao downLoadVideoDao;
    private static DownLoadVideoDao instance;

    /**
     * Built lazily on the first call with the application context from ApplicationsHelper. The
     * constructor is public, so callers can also make their own separate instances.
     */
    public static DownLoadVideoDao getInstance() {
        if (instance == null) {
            instance = new DownLoadVideoDao(ApplicationsHelper.context());
        }
        return instance;
    }

    public DownLoadVideoDao(Context context) {
        this.context = context;
        try {
            // If getting the DAO throws SQLException, the error is only printed and the field
            // stays null.
            downLoadVideoDao = SQLiteHelper.getHelper(context)
                    .getDaoSession().getDownLoadVideoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加单个
     */
    public boolean add(DownLoadVideo video) {
        // Stays 0 when insert throws, so a failed insert reports false. insert returns the new row
        // id, so an id such as 12 gives true.
        long eid = 0;

        try {
            eid = downLoadVideoDao.insert(video);
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return eid > 0;
    }

    public void copyData(List<DownLoadVideo> downVideos) {
        try {
            // insertOrReplaceInTx writes the whole list in one transaction, replacing rows whose
            // key already exists instead of failing on them.
            downLoadVideoDao.insertOrReplaceInTx(downVideos);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除单个
     *
     * @param id
     */
    public void deleteOneById(long id) {
        try {
            // unique() yields null when no row has this DuiaId, and greenDAO throws when more than
            // one row does.
            DownLoadVideo video = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
            downLoadVideoDao.delete(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteOneById(long id,int courseId) {
        try {
            DownLoadVideo video = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
            downLoadVideoDao.delete(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even when the lookup or delete above failed. Only records in state "true" count, so
        // a course left with only unfinished records still goes to deletebyCourseId.
        List<DownLoadVideo> downLoadVideos = findAllDownLoadByCourseId(courseId);
        // size() needs no null check because findAllDownLoadByCourseId always returns a list.
        if (downLoadVideos.size() == 0) {
            new DownLoadCourseDao(context).deletebyCourseId(courseId);
        }
    }

    /**
     * 删除单个，课程下没有已下载视频时同时删除课程，始终返回false
     *
     * @param id
     * @param courseId
     */
    public boolean deleteOneByIdByCousrId(long id, int courseId) {
        try {
            DownLoadVideo video = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
            downLoadVideoDao.delete(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Same delete-then-check sequence as deleteOneById(long, int), so the course cleanup rule
        // is identical.
        List<DownLoadVideo> downLoadVideos = findAllDownLoadByCourseId(courseId);
        if (downLoadVideos.size() == 0) {
            new DownLoadCourseDao(context).deletebyCourseId(courseId);
        }
        return false;
    }

    /**
     * 根据ID修改视频状态
     *
     * @param id
     * @param state 下载状态
     */
    public void changeStateById(long id, String state) {
        try {
            // Rewrites the record only if one is found; a missing DuiaId is ignored without any
            // signal to the caller. Writing "true" here is what makes the record appear in every
            // finished-video query and count below.
            DownLoadVideo video = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
            if (video != null) {
                video.setDownloadState(state);
                downLoadVideoDao.update(video);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID修改文件长度
     *
     * @param duiaId
     * @param fileLength
     */
    public void changeFileLengthById(int duiaId, long fileLength) {
        try {
            // Same lookup-then-update pattern keyed by DuiaId, changing only the file length.
            DownLoadVideo video = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(duiaId)).unique();
            if (video != null) {
                video.setFileLength(fileLength);
                downLoadVideoDao.update(video);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID修改视频地址
     *
     * @param id
     */
    public void updateVideoPath(long id, String filePath, boolean savedSdSuccess) {
        try {
            // Path and SD flag are set on the same entity and written by one update, so they
            // always change together.
            DownLoadVideo video = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
            if (video != null) {
                video.setFilePath(filePath);
                video.setIsSavedSD(savedSdSuccess);
                downLoadVideoDao.update(video);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据duiaId获取文件地址
     *
     * @param id
     * @return
     */
    public String findFilePath(long id) {
        List<DownLoadVideo> videos = null;
        try {
            // Uses list() rather than unique(), so several rows with the same DuiaId return the
            // first row's path instead of failing. No row or a failed query gives "".
            videos = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return videos != null && videos.size() > 0 ? videos.get(0)
                .getFilePath() : "";
    }

    /**
     * 根据duiaId获取下载状态
     *
     * @param id
     * @return
     */
    public String find(long id) {
        DownLoadVideo videos = null;
        try {
            // Returns the stored state, or "" when no row matches or the query fails.
            videos = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return videos != null ? videos.getDownloadState() : "";
    }

    /**
     * 根据duiaId查询这条数据是否存在
     *
     * @param id
     * @return
     */
    public boolean findBoolean(long id) {
        DownLoadVideo videos = null;
        try {
            // A failed query reads the same as a missing row: false.
            videos = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(id)).unique();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return videos != null;
    }

    /**
     * 根据duiaId获取DownLoadVideo
     *
     * @param duiaId
     * @return
     */
    public DownLoadVideo findByDuiaId(int duiaId) {
        List<DownLoadVideo> topics = null;
        try {
            // Takes the first of possibly several matches, and gives null when there is none or
            // the query fails.
            topics = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(duiaId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return topics != null && topics.size() > 0 ? topics.get(0) : null;
    }

    /**
     * 获取所有DownLoadVideo
     *
     * @return
     */
    public List<DownLoadVideo> findAll() {
        List<DownLoadVideo> topics = null;
        try {
            topics = downLoadVideoDao.queryBuilder().list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The null check covers a failed query, so callers get a new empty list and never null.
        // Every list query below keeps the same rule.
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 根据diccodeId获取DownLoadVideo
     *
     * @return
     */
    public List<DownLoadVideo> findAll(int diccodeId) {
        List<DownLoadVideo> topics = null;
        try {
            topics = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
                            .eq(diccodeId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 根据diccodeId获取已下载的DownLoadVideo
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoad(int diccodeId) {
        List<DownLoadVideo> topics = null;
        try {
            // Conditions passed together to where() are ANDed, so only finished rows of this
            // DiccodeId are returned.
            topics = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
                                    .eq(diccodeId),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 根据课程ID获取已下载的视频
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadByCousrseId(int courseid) {
        List<DownLoadVideo> topics = null;
        try {
            // Runs exactly the same query as findAllDownLoadByCourseId below, so the two give the
            // same rows.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
                                    .eq(courseid),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 根据课程ID获取已下载的视频
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadByCourseId(int courseid) {
        List<DownLoadVideo> topics = null;
        try {
            // Also used by the two-argument deletes to decide whether the course still has
            // finished videos.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
                                    .eq(courseid),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 获取已下载的视频 按DuiaId排序
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeid, int courseId) {
        List<DownLoadVideo> topics = null;
        try {
            // where() and whereOr() combine as state = "true" AND (DiccodeId = diccodeid OR
            // CourseId = courseId), sorted by ascending DuiaId. For example, finished rows with
            // DuiaId 7 (DiccodeId 3) and DuiaId 2 (CourseId 4) both match a call with (3, 4) and
            // come back as 2, then 7.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true"))
                    .whereOr(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
                                    .eq(diccodeid),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
                                    .eq(courseId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 根据课程ID获取已下载的视频 按DuiaId排序
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseid) {
        List<DownLoadVideo> topics = null;
        try {
            // Here the course id alone selects the rows, ANDed with the finished state, still
            // ordered by DuiaId.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
                                    .eq(courseid),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }


    /**
     * 获取所有已下载的视频
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoad() {
        List<DownLoadVideo> topics = null;
        try {
            // Finished records across every course and category, with no sort applied.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                            .eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }
    public List<DownLoadVideo> findAllDownLoadByVideoType(int videoType){
        List<DownLoadVideo> topics = null;
        try {
            // Finished records of one VideoType across all courses and categories.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true"),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
                                    .eq(videoType))
                    .list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();
        return topics;
    }

    /**
     * 通过DuiaId查询视频是否已下载完成
     *
     * @param duiaId
     * @return
     */
    public boolean findVideoDownFinish(int duiaId) {
        List<DownLoadVideo> topics = null;
        try {
            topics = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(duiaId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Only an exact "true" state counts as finished. Any other state, no row, or a failed
        // query gives false. If several rows share the DuiaId, the first one decides.
        boolean videoDown;
        if (topics != null && topics.size() > 0) {
            String downloadState = topics.get(0).getDownloadState();
            videoDown = downloadState.equals("true");
        } else {
            videoDown = false;
        }
        return videoDown;
    }

    /**
     * 更改VideoSize
     */
    public void updateVideoSize(int duiaId, String VideoSize) {
        DownLoadVideo downLoadVideo;
        try {
            // Catches every Exception, not just SQLException. The stored string is later parsed
            // with Double.valueOf by the size sums, so it needs to hold plain decimal text.
            downLoadVideo = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(duiaId)).unique();
            if (downLoadVideo != null) {
                downLoadVideo.setVideoSize(VideoSize);
                downLoadVideoDao.update(downLoadVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复章节信息，始终返回false
     *
     * @param duiaId
     * @return
     */
    public boolean restoreById(long duiaId, Chapters chapters, int myChapterId) {

        try {
            // Copies the chapter id and name from the given Chapters and stores myChapterId beside
            // them. Nothing changes when the DuiaId is not found.
            DownLoadVideo downLoadVideo = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(duiaId)).unique();
            if (downLoadVideo != null) {
                downLoadVideo.setChapterId(chapters.getId());
                downLoadVideo.setMyChapterId(myChapterId);
                downLoadVideo.setChapterName(chapters.getChapterName());
                downLoadVideoDao.update(downLoadVideo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sets courseId on every record that the query returns for this diccodeId. Nothing happens
     * when there is none.
     */
    public void updateCourseId(int diccodeId, int courseId) {
        try {
            List<DownLoadVideo> videos = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
                            .eq(diccodeId)).list();
            // Each record is written with its own update, not in one transaction, so a failure
            // partway leaves the earlier rows already changed.
            for (DownLoadVideo video : videos) {
                video.setCourseId(courseId);
                downLoadVideoDao.update(video);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param duiaId
     * @param lecture
     * 离线保存学习人数和视频时长
     */
    public void updateStudyNumAndLength(long duiaId,Lecture lecture){
        DownLoadVideo downLoadVideo;
        try {
            // Study number comes through the getter and video length straight from the field of
            // the same Lecture. As in updateVideoSize, every Exception is caught.
            downLoadVideo = downLoadVideoDao.queryBuilder()
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
                            .eq(duiaId)).unique();
            if (downLoadVideo != null) {
                downLoadVideo.setStudyNum(lecture.getStudyNum());
                downLoadVideo.setVideoLength(lecture.videoLength);
                downLoadVideoDao.update(downLoadVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据课程Id查询已经下载的数量
     *
     * @return 已下载的数量
     */
    public int findDownLoadNumByCourseId(int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            // Counts by loading every matching entity and taking the list size. A failed query
            // counts as 0.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true")
            ).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<DownLoadVideo> topics ;
        if (downLoadVideos == null) {
            topics = new ArrayList<>();
        } else {
            topics = downLoadVideos;
        }


        return topics.size();

    }

    /**
     * 根据课程Id查询已经下载的数量 按照课件类型进行查询
     *
     * @return 已下载的数量
     */
    public int findDownLoadNumByCourseId(int courseId, int videoType) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            // Adds VideoType to the course and state filter, with all three conditions ANDed.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true"),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType.eq(videoType)
            ).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<DownLoadVideo> topics ;
        if (downLoadVideos == null) {
            topics = new ArrayList<>();
        } else {
            topics = downLoadVideos;
        }


        return topics.size();

    }

    /**
     * 根据分类Id查询已经下载的数量
     *
     * @param diccodeId 分类Id
     * @return 已下载的数量
     */
    public int findDownLoadNumByDiccodeId(int diccodeId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            // Same counting as the course version, but keyed by DiccodeId.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true")
            ).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<DownLoadVideo> topics ;
        if (downLoadVideos == null) {
            topics = new ArrayList<>();
        } else {
            topics = downLoadVideos;
        }


        return topics.size();

    }

    /**
     * 根据课程ID查询已经下载的视频数，diccodeId不参与查询
     *
     * @param diccodeId 分类ID
     * @param courseId  课程ID
     * @return 已下载的视频数
     */
    public int findDownLoadNumByDiccodeIdOrCourseId(int diccodeId, int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            // Both branches of the or test the same CourseId, so the count equals
            // findDownLoadNumByCourseId(courseId).
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(downLoadVideoDao.queryBuilder().or(
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId)
                    ), com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true")
                    ).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<DownLoadVideo> topics ;
        if (downLoadVideos == null) {
            topics = new ArrayList<>();
        } else {
            topics = downLoadVideos;
        }


        return topics.size();

    }

    /**
     * diccodeId takes no part in the query here either, so the result equals
     * findDownLoadNumByCourseId(courseId, videoType).
     */
    public int findDownLoadNumByDiccodeIdOrCourseId(int diccodeId, int courseId, int videoType) {
        List<DownLoadVideo> loadVideos = null;
        try {
            loadVideos = downLoadVideoDao.queryBuilder()
                    .where(downLoadVideoDao.queryBuilder().or(
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId)),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true"),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType.eq(videoType)
                    ).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<DownLoadVideo> tempList ;
        if (loadVideos == null) {
            tempList = new ArrayList<>();
        } else {
            tempList = loadVideos;
        }


        return tempList.size();
    }

    /**
     * 根据分类ID获取已下载的视频 按DuiaId排序
     *
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId) {
        List<DownLoadVideo> topics = null;
        try {
            // Category and finished state ANDed, ordered by ascending DuiaId.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
                                    .eq(diccodeId),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 获取所有已下载视频的大小
     * @return
     */
    public double findAllDownSize() {
        List<DownLoadVideo> downLoadVideos;
        try {
            // Only the query is guarded: a VideoSize that is not a number makes Double.valueOf
            // throw NumberFormatException out of this method.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
            downLoadVideos = null;
        }
        List<DownLoadVideo> dlList;
        if (downLoadVideos == null)
            dlList = new ArrayList<>();
        else
            dlList = downLoadVideos;
        // Starts at 0, so having no finished records, or none with a size, returns 0.0.
        double sizes = 0;
        for (DownLoadVideo downLoadVideo : dlList) {
            // TextUtils.isEmpty also treats null as empty, so records without a size are skipped.
            // For example, sizes "12.5", "" and "7" sum to 19.5.
            if (!TextUtils.isEmpty(downLoadVideo.getVideoSize())) {
                double videoSize  = Double.valueOf(downLoadVideo.getVideoSize());
                sizes+=videoSize;
            }
        }
        return sizes;
    }
    /**
     * 根据分类ID获取已下载视频的大小
     * @return
     */
    public double findDownSize(int diccodeId) {
        List<DownLoadVideo> downLoadVideos;
        try {
            // Same summing as findAllDownSize, restricted to one DiccodeId, with the same
            // NumberFormatException exposure.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true")
            ).list();
        } catch (SQLException e) {
            e.printStackTrace();
            downLoadVideos = null;
        }
        List<DownLoadVideo> dlList;
        if (downLoadVideos == null)
            dlList = new ArrayList<>();
        else
            dlList = downLoadVideos;
        double size = 0;
        for (DownLoadVideo downLoadVideo : dlList) {
            if (!TextUtils.isEmpty(downLoadVideo.getVideoSize())) {
                size+=Double.valueOf(downLoadVideo.getVideoSize());
            }
        }
        return size;
    }
    /**
     * 根据分类ID和视频类型获取已下载视频的大小
     * @return
     */
    public double findDownSize(int diccodeId,int videoType) {
        List<DownLoadVideo> downLoadVideos;
        try {
            // Narrows the DiccodeId sum further by VideoType, with all three conditions ANDed.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true"),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType.eq(videoType)
            ).list();
        } catch (SQLException e) {
            e.printStackTrace();
            downLoadVideos = null;
        }
        List<DownLoadVideo> dlList;
        if (downLoadVideos == null)
            dlList = new ArrayList<>();
        else
            dlList = downLoadVideos;
        double size = 0;
        for (DownLoadVideo downLoadVideo : dlList) {
            if (!TextUtils.isEmpty(downLoadVideo.getVideoSize())) {
                size+=Double.valueOf(downLoadVideo.getVideoSize());
            }
        }
        return size;
    }
    /**
     * 根据课程ID获取已下载视频的大小
     * @return
     */
    public double findDownSizeByCousreId(int courseId) {
        List<DownLoadVideo> downLoadVideos;
        try {
            // Same summing keyed by CourseId instead of DiccodeId.
            downLoadVideos = downLoadVideoDao.queryBuilder().where(
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId),
                    com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState.eq("true")
            ).list();
        } catch (SQLException e) {
            e.printStackTrace();
            downLoadVideos = null;
        }
        List<DownLoadVideo> dlList;
        if (downLoadVideos == null)
            dlList = new ArrayList<>();
        else
            dlList = downLoadVideos;
        double size = 0;
        for (DownLoadVideo downLoadVideo : dlList) {
            if (!TextUtils.isEmpty(downLoadVideo.getVideoSize())) {
                size+=Double.valueOf(downLoadVideo.getVideoSize());
            }
        }
        return size;
    }
    /**
     * 根据多个条件查询 获取所有已下载的视频
     *
     * @param diccodeId
     * @param charpterId
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId, int charpterId, int videoType) {
        List<DownLoadVideo> topics = null;
        try {
            // Builds state = "true" AND VideoType = videoType AND (DiccodeId = diccodeId OR
            // CourseId = charpterId), ordered by DuiaId. charpterId is compared with the CourseId
            // column.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true"),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
                                    .eq(videoType))
                    .whereOr(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
                                    .eq(diccodeId),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
                                    .eq(charpterId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }

    /**
     * 根据课程ID  视频类型查询
     * @param courseId
     * @param videoType
     * @return
     */
    public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseId, int videoType) {
        List<DownLoadVideo> topics = null;
        try {
            // All three conditions are ANDed and the rows are ordered by ascending DuiaId.
            topics = downLoadVideoDao
                    .queryBuilder()
                    .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                    .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
                                    .eq(courseId),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
                                    .eq("true"),
                            com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
                                    .eq(videoType)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topics == null)
            return new ArrayList<>();

        return topics;

    }
}
