// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The files: the cloud tree (private and family clouds), trash, uploads and downloads, media
 * (thumbnails, streams), backups of photos and videos, share links, the family clouds' list and
 * creation. Request fields are the app's (cloud.bean.RequestBean, RequestQueryFile,
 * test.FileInitBean, UploadBean, RequestDownloadBean, mine.request.UploadUserInfoRequest,
 * chat.bean.CreateFamilyRequest); replies are FileListBean / ItemsBean / FamilyResponse shapes.
 */
final class FileApi {

    private final State state;
    private final Files files;

    private FileApi(State state) {
        this.state = state;
        this.files = state.files;
    }

    static void register(Map<String, Handler> routes, State state) {
        FileApi api = new FileApi(state);
        routes.put("file/queryPagedFiles", api::queryPagedFiles);
        routes.put("file/query", req -> api.query(req, null));
        routes.put("file/queryOffice", req -> api.query(req, "work"));
        routes.put("file/queryStudyRoom", req -> api.query(req, "book"));
        routes.put("file/queryOther", req -> api.query(req, "other"));
        routes.put("file/createDir", api::createDir);
        routes.put("file/rename", api::rename);
        routes.put("file/batchMove", api::batchMove);
        routes.put("file/batchCopy", api::batchCopy);
        routes.put("file/batchDelete", req -> api.delete(req, true));
        routes.put("file/batchDirectDelete", req -> api.delete(req, false));
        routes.put("file/batchRestore", api::batchRestore);
        routes.put("file/batchCompleteDelete", api::batchCompleteDelete);
        routes.put("file/clearPersonRecycleBin", api::clearPersonRecycleBin);
        routes.put("file/batchInit", api::batchInit);
        routes.put("file/uploadPart", api::uploadPart);
        routes.put("file/batchCancel", api::batchCancel);
        routes.put("file/downloadPart", api::downloadPart);
        routes.put("file/getBackupDir", api::getBackupDir);
        routes.put("share/shareFile", api::shareFile);
        routes.put("family/getAll", api::familyGetAll);
        routes.put("family/create", api::familyCreate);
        routes.put("search/search", api::search);
    }

    // ---- listing ----

    /**
     * {userName | familyId, fileParent, flag, pageNo (from 1), pageSize} → FileListBean of one
     * page; with deleted:true, the user's recycle bin instead.
     */
    private Object queryPagedFiles(Request req) throws ApiError {
        User me = req.self();
        List<Files.Node> list;
        if (Boolean.TRUE.equals(req.body.getBoolean("deleted"))) {
            list = files.trashOf(me.userName);
        } else {
            list = listing(req, me, null);
        }
        int pageSize = req.body.getIntValue("pageSize") > 0 ? req.body.getIntValue("pageSize") : 15;
        int pageNo = Math.max(1, req.body.getIntValue("pageNo"));
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        return page(list.subList(from, Math.min(list.size(), from + pageSize)), list.size(), pageSize, pageNo);
    }

    /** {userName | familyId, fileParent, flag, fileType, isDir} → FileListBean with every match. */
    private Object query(Request req, String category) throws ApiError {
        List<Files.Node> list = listing(req, req.self(), category);
        return page(list, list.size(), list.size(), 1);
    }

    /**
     * A folder's content ("root": the top of the private cloud, or of the family when familyId is
     * sent; a folder id: that folder, whoever owns it, as shared links browse it), or with no
     * fileParent every file of the space, filtered by fileType / category (work: office
     * documents, book: other documents, other: the rest) and, with isDir "0" and a userName in a
     * family, by who put it there.
     */
    private List<Files.Node> listing(Request req, User me, String category) throws ApiError {
        String familyId = blankToNull(req.str("familyId"));
        if (familyId != null && !state.familyMembers(familyId).contains(me.userName)) {
            throw new ApiError("您不是该家庭云盘的成员");
        }
        String parent = blankToNull(req.str("fileParent"));
        List<Files.Node> list;
        if (parent != null) {
            if (!Files.ROOT.equals(parent) && files.node(parent) == null) {
                throw new ApiError("文件夹不存在或已被删除");
            }
            list = files.children(me.userName, familyId, parent);
        } else {
            String fileType = blankToNull(req.str("fileType"));
            boolean mine = familyId != null && "0".equals(req.str("isDir")) && req.str("userName") != null;
            list = new ArrayList<>();
            for (Files.Node n : files.allFiles(me.userName, familyId)) {
                if ((fileType == null || fileType.equals(n.fileType)) && inCategory(n, category)
                        && (!mine || me.userName.equals(n.creator))) {
                    list.add(n);
                }
            }
        }
        Files.sort(list, req.str("flag"));
        return list;
    }

    private static boolean inCategory(Files.Node n, String category) {
        if ("work".equals(category)) {
            return Files.WORK.contains(n.fileExt);
        } else if ("book".equals(category)) {
            return "txt".equals(n.fileType) && !Files.WORK.contains(n.fileExt);
        } else if ("other".equals(category)) {
            return Arrays.asList("zip", "bin", "other").contains(n.fileType);
        }
        return true;
    }

    private JSONObject page(List<Files.Node> list, int total, int pageSize, int pageNo) {
        JSONObject o = new JSONObject(true);
        o.put("items", files.items(list));
        o.put("totalCount", total);
        o.put("totalResult", total);
        o.put("pageSize", pageSize);
        o.put("indexes", pageNo);
        return o;
    }

    // ---- folders and files ----

    /** {userName, familyId?, fileName, fileParent} → the new folder's ItemsBean. */
    private Object createDir(Request req) throws ApiError {
        User me = req.self();
        String name = req.need("fileName", "文件夹名称");
        checkName(name);
        String familyId = space(req, me);
        String parent = folder(req.str("fileParent"), me, familyId);
        for (Files.Node n : files.children(me.userName, familyId, parent)) {
            if (n.isDir && n.fileName.equals(name)) {
                throw new ApiError("该文件夹已存在");
            }
        }
        return files.item(files.add(me.userName, familyId, parent, name, true, null, me.userName));
    }

    /** {userName, familyId?, fileId, fileName (with the old suffix for files)} → true. */
    private Object rename(Request req) throws ApiError {
        User me = req.self();
        Files.Node n = writable(me, files.live(req.str("fileId")));
        String name = req.need("fileName", "文件名");
        checkName(name);
        if (name.equals(n.fileName)) {
            return true;
        }
        for (Files.Node other : files.children(n.owner, n.familyId, n.fileParent)) {
            if (other != n && other.fileName.equals(name)) {
                throw new ApiError("该名称已存在");
            }
        }
        n.fileName = name;
        if (!n.isDir) {
            String type = n.fileType;
            Files.setKind(n);
            if (!type.equals(n.fileType)) {
                files.dropMedia(n);
                n.thumbnailLoc = n.thumbnailLocIms = n.streamLoc = null;
                files.makeMedia(n);
            }
        }
        n.updateTime = state.now();
        return true;
    }

    /** {fileParent (a folder), familyId?, files} → true: the files move into that folder. */
    private Object batchMove(Request req) throws ApiError {
        User me = req.user();
        String familyId = blankToNull(req.str("familyId"));
        Files.Node target = files.live(req.str("fileParent"));
        writable(me, target);
        if (!target.isDir || (familyId != null && !familyId.equals(target.familyId))) {
            throw new ApiError("请选择目标文件夹");
        }
        List<Files.Node> moving = liveList(req, me, true);
        for (Files.Node n : moving) {
            if (files.within(target, n)) {
                throw new ApiError("不能将文件夹移动到自身或其子文件夹中");
            }
        }
        for (Files.Node n : moving) {
            if (n.fileParent.equals(target.fileId)) {
                continue;
            }
            n.fileParent = target.fileId;
            if (!n.isDir) {
                n.fileName = files.unique(target.owner, target.familyId, target.fileId, n.fileName, n);
            } else {
                n.fileName = files.uniqueDir(target.owner, target.familyId, target.fileId, n.fileName, n);
            }
            for (Files.Node d : files.subtree(n)) {
                files.charge(d, -d.fileSize);
                d.owner = target.owner;
                d.familyId = target.familyId;
                files.charge(d, d.fileSize);
            }
            n.updateTime = state.now();
        }
        return true;
    }

    /**
     * {userName, familyId (the target's; null: my private cloud), fileParent, files} → true: a
     * copy of each (a folder with its content) goes into that folder. Anyone may copy a file they
     * were shown (family members, share links).
     */
    private Object batchCopy(Request req) throws ApiError {
        User me = req.self();
        String familyId = space(req, me);
        String parent = folder(req.str("fileParent"), me, familyId);
        for (Files.Node n : liveList(req, me, false)) {
            if (Files.ROOT.equals(parent) ? false : files.within(files.node(parent), n)) {
                throw new ApiError("不能将文件夹复制到自身或其子文件夹中");
            }
            files.copy(n, me.userName, familyId, parent, me.userName);
        }
        return true;
    }

    /**
     * {userName, familyId?, files} → true. batchDelete puts private files in the recycle bin;
     * batchDirectDelete (and any delete of family files, which have no bin) removes them for good.
     */
    private Object delete(Request req, boolean toTrash) throws ApiError {
        User me = req.self();
        for (Files.Node n : liveList(req, me, true)) {
            if (toTrash && n.familyId == null) {
                files.trash(n);
            } else {
                files.remove(n);
            }
        }
        return true;
    }

    // ---- recycle bin ----

    /** {userName, files} → true: back where they were (or to the top when that folder is gone). */
    private Object batchRestore(Request req) throws ApiError {
        User me = req.self();
        for (Files.Node n : trashList(req, me)) {
            files.restore(n);
        }
        return true;
    }

    /** {userName, files} → true: those bin entries go for good. */
    private Object batchCompleteDelete(Request req) throws ApiError {
        User me = req.self();
        for (Files.Node n : trashList(req, me)) {
            files.remove(n);
        }
        return true;
    }

    /** {userName} → true: the user's bin is emptied. */
    private Object clearPersonRecycleBin(Request req) throws ApiError {
        User me = req.self();
        for (Files.Node n : files.trashOf(me.userName)) {
            files.remove(n);
        }
        return true;
    }

    private List<Files.Node> trashList(Request req, User me) throws ApiError {
        List<Files.Node> list = new ArrayList<>();
        for (String id : ids(req, "files")) {
            Files.Node n = files.node(id);
            if (n == null || !n.trashRoot || !me.userName.equals(n.owner)) {
                throw new ApiError("回收站中没有该文件");
            }
            list.add(n);
        }
        return list;
    }

    // ---- uploads and downloads ----

    /**
     * {fileInits:[{userName, fileName, fileParent, fileSize, md5, fileSource, familyId?}]} → one
     * ResponseFileInit each, md5 echoed as sent. Bytes already stored (same md5 and size) or an
     * empty file: the entry is made at once, fileStatus "normal". Otherwise fileStatus "init" and
     * the app sends the parts (uploadPart).
     */
    private Object batchInit(Request req) throws ApiError {
        User me = req.user();
        JSONArray inits = req.body.getJSONArray("fileInits");
        if (inits == null || inits.isEmpty()) {
            throw new ApiError("请选择要上传的文件");
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < inits.size(); i++) {
            JSONObject in = inits.getJSONObject(i);
            String name = in.getString("fileName");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError("文件名不能为空");
            }
            String familyId = blankToNull(in.getString("familyId"));
            if (familyId != null && !state.familyMembers(familyId).contains(me.userName)) {
                throw new ApiError("您不是该家庭云盘的成员");
            }
            String parent = folder(in.getString("fileParent"), me, familyId);
            long size = in.getLongValue("fileSize");
            String md5 = in.getString("md5");
            Files.Node same = files.stored(md5, size);
            Files.Node n = files.add(me.userName, familyId, parent, name.trim(), false, null, me.userName);
            n.source = blankToNull(in.getString("fileSource"));
            n.md5 = md5;
            n.fileSize = size;
            if (size == 0 || same != null) {
                files.complete(n, same == null ? new byte[0] : same.bytes);
            } else {
                n.status = "init";
                n.bytes = new byte[(int) size];
            }
            JSONObject o = new JSONObject(true);
            o.put("fileId", n.fileId);
            o.put("userName", me.userName);
            o.put("md5", md5);
            o.put("fileName", n.fileName);
            o.put("fileParent", n.fileParent);
            o.put("fileSize", size);
            o.put("fileStatus", n.status);
            o.put("fileType", n.fileType);
            o.put("fileExt", n.fileExt);
            o.put("isDir", false);
            o.put("creator", me.userName);
            o.put("ownerType", familyId == null ? "user" : "family");
            o.put("sourceType", n.source);
            o.put("createTime", n.createTime);
            o.put("updateTime", n.updateTime);
            out.add(o);
        }
        return out;
    }

    /**
     * {fileId, start, data (Base64, line breaks allowed)} → "true". Parts may be resent; once the
     * last byte is there the file is complete and appears in its folder.
     */
    private Object uploadPart(Request req) throws ApiError {
        User me = req.user();
        Files.Node n = files.node(req.str("fileId"));
        if (n == null || !me.userName.equals(n.creator)) {
            throw new ApiError("上传任务不存在或已取消");
        }
        if ("normal".equals(n.status)) {
            return "true";
        }
        byte[] data = Media.decodeBase64(req.str("data"));
        long start = req.body.getLongValue("start");
        if (data == null || start < 0 || start + data.length > n.bytes.length) {
            throw new ApiError("上传数据有误");
        }
        System.arraycopy(data, 0, n.bytes, (int) start, data.length);
        if (files.partServed != null) {
            files.partServed.accept(start);
        }
        n.received = Math.max(n.received, start + data.length);
        if (n.received >= n.bytes.length) {
            files.complete(n, n.bytes);
        }
        return "true";
    }

    /** {files, userName} → true: uploads not yet complete are dropped. */
    private Object batchCancel(Request req) throws ApiError {
        User me = req.user();
        for (String id : ids(req, "files")) {
            Files.Node n = files.node(id);
            if (n != null && "init".equals(n.status) && me.userName.equals(n.creator)) {
                files.nodes.remove(id);
            }
        }
        return true;
    }

    /** {userName, fileId, range "start-end" (inclusive)} → those bytes as Base64. */
    private Object downloadPart(Request req) throws ApiError {
        req.user();
        Files.Node n = files.node(req.str("fileId"));
        if (n == null || n.isDir || !"normal".equals(n.status)) {
            throw new ApiError("文件不存在或已被删除");
        }
        String range = req.need("range", "下载范围");
        long start;
        long end;
        try {
            String[] se = range.split("-");
            start = Long.parseLong(se[0].trim());
            end = Long.parseLong(se[1].trim());
        } catch (RuntimeException e) {
            throw new ApiError("下载范围有误");
        }
        if (start < 0 || end < start || start >= n.fileSize) {
            throw new ApiError("下载范围有误");
        }
        end = Math.min(end, n.fileSize - 1);
        if (files.partServed != null) {
            files.partServed.accept(start);
        }
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(n.bytes, (int) start, (int) end + 1));
    }

    /**
     * {userName, mobileName} → the ItemsBean of the phone's backup folder: "手机备份/&lt;mobileName&gt;"
     * in the private cloud, made on first use.
     */
    private Object getBackupDir(Request req) throws ApiError {
        User me = req.self();
        String mobile = req.str("mobileName") == null || req.str("mobileName").trim().isEmpty() ? "我的手机" : req.str("mobileName").trim();
        Files.Node top = dir(me, Files.ROOT, "手机备份");
        return files.item(dir(me, top.fileId, mobile));
    }

    private Files.Node dir(User me, String parent, String name) {
        for (Files.Node n : files.children(me.userName, null, parent)) {
            if (n.isDir && n.fileName.equals(name)) {
                return n;
            }
        }
        return files.add(me.userName, null, parent, name, true, null, me.userName);
    }

    // ---- share links ----

    /**
     * {userName: the sharer, fileIds} → FileListBean{user: the sharer, file: the shared entries
     * still there}. Anyone logged in may open a link.
     */
    private Object shareFile(Request req) throws ApiError {
        req.user();
        User sharer = state.userByName(req.str("userName"));
        if (sharer == null) {
            throw new ApiError("分享者不存在");
        }
        List<Files.Node> shared = new ArrayList<>();
        for (String id : ids(req, "fileIds")) {
            Files.Node n = files.node(id);
            if (n != null && !n.deleted && "normal".equals(n.status)) {
                shared.add(n);
            }
        }
        if (shared.isEmpty()) {
            throw new ApiError("分享的文件已被删除");
        }
        JSONObject o = new JSONObject(true);
        o.put("user", sharer.info(state));
        o.put("file", files.items(shared));
        o.put("items", files.items(shared));
        return o;
    }

    // ---- family clouds ----

    /**
     * {userName, flag ("0" by name, "1" newest first)} → {create: [FamilyResponseBean], join:
     * [...]}: the family clouds (not chat groups) the user made, and those the user is a member of.
     */
    private Object familyGetAll(Request req) throws ApiError {
        User me = req.self();
        List<Social.Family> create = new ArrayList<>();
        List<Social.Family> join = new ArrayList<>();
        for (Social.Family f : state.social.familiesOf(state, me.userName)) {
            if (!f.isGroup) {
                (me.userName.equals(f.creator) ? create : join).add(f);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("create", families(create, req.str("flag")));
        o.put("join", families(join, req.str("flag")));
        return o;
    }

    private List<JSONObject> families(List<Social.Family> list, String flag) {
        if ("1".equals(flag)) {
            list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        } else {
            list.sort((a, b) -> a.familyName.compareTo(b.familyName));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Social.Family f : list) {
            out.add(family(f));
        }
        return out;
    }

    private JSONObject family(Social.Family f) {
        JSONObject o = new JSONObject(true);
        o.put("familyId", f.familyId);
        o.put("familyName", f.familyName);
        o.put("familyAvatar", f.avatarPath == null ? null : state.mediaUrl() + f.avatarPath);
        o.put("creator", f.creator);
        o.put("createTime", f.createTime);
        o.put("deleted", "0");
        o.put("isDefault", "0");
        o.put("isGroup", 0);
        o.put("isFamily", true);
        return o;
    }

    /**
     * {familyName (2-10 characters), userName, friendNames} → the new family cloud
     * (GroupFamilyBean), the creator and the named users as members. At most 5 per creator.
     */
    private Object familyCreate(Request req) throws ApiError {
        User me = req.self();
        String name = req.need("familyName", "家庭名称");
        if (name.length() < 2 || name.length() > 10) {
            throw new ApiError("请输入2-10个字的名称");
        }
        int created = 0;
        for (Social.Family f : state.social.families.values()) {
            created += me.userName.equals(f.creator) && !f.isGroup ? 1 : 0;
        }
        if (created >= Files.MAX_FAMILIES) {
            throw new ApiError("最多只能创建5个家庭云盘");
        }
        List<String> members = new ArrayList<>();
        for (String friend : ids(req, "friendNames")) {
            if (state.userByName(friend) == null) {
                throw new ApiError("用户不存在: " + friend);
            }
            members.add(friend);
        }
        return family(files.addFamily(name, me.userName, members));
    }

    // ---- search ----

    /**
     * {search, userName, familyId?} → SearchFileFriendListBean {file, user, family}. This area
     * fills file (Files.search); user and family (friends and groups) are the social area's, empty
     * here.
     */
    private Object search(Request req) throws ApiError {
        User me = req.self();
        JSONObject o = new JSONObject(true);
        o.put("file", files.items(files.search(me.userName, blankToNull(req.str("familyId")), req.str("search"))));
        o.put("user", new ArrayList<>());
        o.put("family", new ArrayList<>());
        return o;
    }

    // ---- helpers ----

    /** The space a change goes to: the body's familyId (the user must be a member), else null (private). */
    private String space(Request req, User me) throws ApiError {
        String familyId = blankToNull(req.str("familyId"));
        if (familyId != null && !state.familyMembers(familyId).contains(me.userName)) {
            throw new ApiError("您不是该家庭云盘的成员");
        }
        return familyId;
    }

    /** "root" (null too) or a live folder of that space. */
    private String folder(String parent, User me, String familyId) throws ApiError {
        if (parent == null || parent.isEmpty() || Files.ROOT.equals(parent)) {
            return Files.ROOT;
        }
        Files.Node n = files.live(parent);
        if (!n.isDir || (familyId != null ? !familyId.equals(n.familyId) : !me.userName.equals(n.owner))) {
            throw new ApiError("目标文件夹不存在");
        }
        return n.fileId;
    }

    private Files.Node writable(User me, Files.Node n) throws ApiError {
        if (!files.writable(me.userName, n)) {
            throw new ApiError("无权操作该文件");
        }
        return n;
    }

    /** The live nodes named by "files" (changed only by who may: with write true). */
    private List<Files.Node> liveList(Request req, User me, boolean write) throws ApiError {
        List<Files.Node> list = new ArrayList<>();
        for (String id : ids(req, "files")) {
            Files.Node n = files.live(id);
            list.add(write ? writable(me, n) : n);
        }
        if (list.isEmpty()) {
            throw new ApiError("请选择文件");
        }
        return list;
    }

    private static List<String> ids(Request req, String key) {
        JSONArray array = req.body.getJSONArray(key);
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (array.getString(i) != null) {
                    out.add(array.getString(i));
                }
            }
        }
        return out;
    }

    private static void checkName(String name) throws ApiError {
        if (name.contains("/") || name.contains("\\") || name.equals(".") || name.equals("..")) {
            throw new ApiError("名称不能包含特殊字符");
        }
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
