/*
 * Builds one DAO per entity table for a single session and keeps them for the session's life. The
 * constructor takes the config map from DaoMaster and copies each entry. It gives each copy its
 * own identity cache of the requested type, builds the DAO on that copy, then registers the DAO
 * under its entity class. Because the copies belong to this session, entities cached here stay
 * apart from other sessions, and clear empties only this session's caches.
 */
package com.evdanix.video.bean;

import com.evdanix.video.rxdownload.http.cookie.CookieResulte;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, copied from the master's map in the constructor; each holds this
     * session's identity cache, which clear empties.
     */
    private final DaoConfig chaptersDaoConfig;
    private final DaoConfig chaptersLectureDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig downLoadCourseDaoConfig;
    private final DaoConfig downLoadVideoDaoConfig;
    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig lectureNotesDaoConfig;
    private final DaoConfig newCourseDaoConfig;
    private final DaoConfig newCourseLearnPercentDaoConfig;
    private final DaoConfig playStateChapterByUserDaoConfig;
    private final DaoConfig playStateLectureByUserDaoConfig;
    private final DaoConfig sectionDaoConfig;
    private final DaoConfig uploadBeanDaoConfig;
    private final DaoConfig userVideoInfoDaoConfig;
    private final DaoConfig cookieResulteDaoConfig;

    /**
     * Built once in the constructor on the matching config above and returned by its getter on
     * every call.
     */
    private final ChaptersDao chaptersDao;
    private final ChaptersLectureDao chaptersLectureDao;
    private final CourseDao courseDao;
    private final DownLoadCourseDao downLoadCourseDao;
    private final DownLoadVideoDao downLoadVideoDao;
    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final LectureDao lectureDao;
    private final LectureNotesDao lectureNotesDao;
    private final NewCourseDao newCourseDao;
    private final NewCourseLearnPercentDao newCourseLearnPercentDao;
    private final PlayStateChapterByUserDao playStateChapterByUserDao;
    private final PlayStateLectureByUserDao playStateLectureByUserDao;
    private final SectionDao sectionDao;
    private final UploadBeanDao uploadBeanDao;
    private final UserVideoInfoDao userVideoInfoDao;
    private final CookieResulteDao cookieResulteDao;

    /**
     * type sets the caching: with Session, loading the same key twice returns the same object. The
     * map must hold every DAO class read below, or get returns null and the clone call throws
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's entry untouched, so each session builds its own identity
        // scope; using the entry directly would let sessions built from the same master share
        // cached entities.
        chaptersDaoConfig = daoConfigMap.get(ChaptersDao.class).clone();
        chaptersDaoConfig.initIdentityScope(type);

        chaptersLectureDaoConfig = daoConfigMap.get(ChaptersLectureDao.class).clone();
        chaptersLectureDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        downLoadCourseDaoConfig = daoConfigMap.get(DownLoadCourseDao.class).clone();
        downLoadCourseDaoConfig.initIdentityScope(type);

        downLoadVideoDaoConfig = daoConfigMap.get(DownLoadVideoDao.class).clone();
        downLoadVideoDaoConfig.initIdentityScope(type);

        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        lectureNotesDaoConfig = daoConfigMap.get(LectureNotesDao.class).clone();
        lectureNotesDaoConfig.initIdentityScope(type);

        newCourseDaoConfig = daoConfigMap.get(NewCourseDao.class).clone();
        newCourseDaoConfig.initIdentityScope(type);

        newCourseLearnPercentDaoConfig =
                daoConfigMap.get(NewCourseLearnPercentDao.class).clone();
        newCourseLearnPercentDaoConfig.initIdentityScope(type);

        playStateChapterByUserDaoConfig =
                daoConfigMap.get(PlayStateChapterByUserDao.class).clone();
        playStateChapterByUserDaoConfig.initIdentityScope(type);

        playStateLectureByUserDaoConfig =
                daoConfigMap.get(PlayStateLectureByUserDao.class).clone();
        playStateLectureByUserDaoConfig.initIdentityScope(type);

        sectionDaoConfig = daoConfigMap.get(SectionDao.class).clone();
        sectionDaoConfig.initIdentityScope(type);

        uploadBeanDaoConfig = daoConfigMap.get(UploadBeanDao.class).clone();
        uploadBeanDaoConfig.initIdentityScope(type);

        userVideoInfoDaoConfig = daoConfigMap.get(UserVideoInfoDao.class).clone();
        userVideoInfoDaoConfig.initIdentityScope(type);
        // CookieResulte comes from the cookie package imported above, yet its table lives in this
        // same database and session like the others.
        cookieResulteDaoConfig = daoConfigMap.get(CookieResulteDao.class).clone();
        cookieResulteDaoConfig.initIdentityScope(type);

        // The configs must be ready before this step because each DAO is bound to its config when
        // it is built.
        chaptersDao = new ChaptersDao(chaptersDaoConfig, this);
        chaptersLectureDao = new ChaptersLectureDao(chaptersLectureDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        downLoadCourseDao = new DownLoadCourseDao(downLoadCourseDaoConfig, this);
        downLoadVideoDao = new DownLoadVideoDao(downLoadVideoDaoConfig, this);
        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        lectureNotesDao = new LectureNotesDao(lectureNotesDaoConfig, this);
        newCourseDao = new NewCourseDao(newCourseDaoConfig, this);
        newCourseLearnPercentDao = new NewCourseLearnPercentDao(newCourseLearnPercentDaoConfig,
                this);
        playStateChapterByUserDao = new PlayStateChapterByUserDao(playStateChapterByUserDaoConfig,
                this);
        playStateLectureByUserDao = new PlayStateLectureByUserDao(playStateLectureByUserDaoConfig,
                this);
        sectionDao = new SectionDao(sectionDaoConfig, this);
        uploadBeanDao = new UploadBeanDao(uploadBeanDaoConfig, this);
        userVideoInfoDao = new UserVideoInfoDao(userVideoInfoDaoConfig, this);
        cookieResulteDao = new CookieResulteDao(cookieResulteDaoConfig, this);

        // Maps each entity class to its DAO, so session methods that take only an entity or a
        // class, such as insert or load, can find the right DAO.
        registerDao(Chapters.class, chaptersDao);
        registerDao(ChaptersLecture.class, chaptersLectureDao);
        registerDao(Course.class, courseDao);
        registerDao(DownLoadCourse.class, downLoadCourseDao);
        registerDao(DownLoadVideo.class, downLoadVideoDao);
        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(LectureNotes.class, lectureNotesDao);
        registerDao(NewCourse.class, newCourseDao);
        registerDao(NewCourseLearnPercent.class, newCourseLearnPercentDao);
        registerDao(PlayStateChapterByUser.class, playStateChapterByUserDao);
        registerDao(PlayStateLectureByUser.class, playStateLectureByUserDao);
        registerDao(Section.class, sectionDao);
        registerDao(UploadBean.class, uploadBeanDao);
        registerDao(UserVideoInfo.class, userVideoInfoDao);
        registerDao(CookieResulte.class, cookieResulteDao);
    }
    
    /**
     * Empties every identity cache in this session. Objects already handed out stay in memory, but
     * the next load of the same key reads the row again instead of returning the cached object.
     */
    public void clear() {
        chaptersDaoConfig.clearIdentityScope();
        chaptersLectureDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        downLoadCourseDaoConfig.clearIdentityScope();
        downLoadVideoDaoConfig.clearIdentityScope();
        downloadInfoBeanDaoConfig.clearIdentityScope();
        lectureDaoConfig.clearIdentityScope();
        lectureNotesDaoConfig.clearIdentityScope();
        newCourseDaoConfig.clearIdentityScope();
        newCourseLearnPercentDaoConfig.clearIdentityScope();
        playStateChapterByUserDaoConfig.clearIdentityScope();
        playStateLectureByUserDaoConfig.clearIdentityScope();
        sectionDaoConfig.clearIdentityScope();
        uploadBeanDaoConfig.clearIdentityScope();
        userVideoInfoDaoConfig.clearIdentityScope();
        cookieResulteDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls in one session
     * share that DAO and its cache.
     */
    public ChaptersDao getChaptersDao() {
        return chaptersDao;
    }

    public ChaptersLectureDao getChaptersLectureDao() {
        return chaptersLectureDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public DownLoadCourseDao getDownLoadCourseDao() {
        return downLoadCourseDao;
    }

    public DownLoadVideoDao getDownLoadVideoDao() {
        return downLoadVideoDao;
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public LectureNotesDao getLectureNotesDao() {
        return lectureNotesDao;
    }

    public NewCourseDao getNewCourseDao() {
        return newCourseDao;
    }

    public NewCourseLearnPercentDao getNewCourseLearnPercentDao() {
        return newCourseLearnPercentDao;
    }

    public PlayStateChapterByUserDao getPlayStateChapterByUserDao() {
        return playStateChapterByUserDao;
    }

    public PlayStateLectureByUserDao getPlayStateLectureByUserDao() {
        return playStateLectureByUserDao;
    }

    public SectionDao getSectionDao() {
        return sectionDao;
    }

    public UploadBeanDao getUploadBeanDao() {
        return uploadBeanDao;
    }

    public UserVideoInfoDao getUserVideoInfoDao() {
        return userVideoInfoDao;
    }

    public CookieResulteDao getCookieResulteDao() {
        return cookieResulteDao;
    }
}
