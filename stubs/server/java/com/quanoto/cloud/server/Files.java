// Part of the stand-in for the app's backend (see StandInServer), which we cannot have.
package com.quanoto.cloud.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The cloud's files and the family clouds, in memory: one tree per user (private cloud) and one
 * per family, folders and files with their real bytes, the recycle bin, uploads in progress, and
 * the media the app loads (thumbnails, streams). Reached through State.files; callers hold the
 * State lock (the HTTP dispatch does).
 */
public class Files {

    /** A recycle-bin entry is kept this long, then goes for good. */
    static final long TRASH_KEEP = 7L * 24 * 60 * 60 * 1000;
    /** Families a user may create (FamilyFragment's limit too). */
    static final int MAX_FAMILIES = 5;
    public static final String ROOT = "root";

    /** A folder or a file. Private ones have an owner, family ones a familyId. */
    public static class Node {
        public String fileId;
        public String fileName;
        public String fileParent;
        public boolean isDir;
        public String fileExt;
        public String fileType;
        public long fileSize;
        public String md5;
        public long createTime;
        public long updateTime;
        public String creator;
        /** The private cloud's user; null for a family file. */
        public String owner;
        public String familyId;
        /** batchInit's fileSource: null/"normal" (the cloud), "bak", or chat/circle attachments. */
        public String source;
        /** "init" while bytes are arriving, then "normal". */
        public String status = "normal";
        public byte[] bytes;
        /** Bytes received so far end here (parts arrive in order, a resend rewrites the same range). */
        long received;
        /** In the recycle bin; trashRoot marks the entry the user deleted (its content follows it). */
        public boolean deleted;
        boolean trashRoot;
        long deletedAt;
        public String thumbnailLoc;
        public String thumbnailLocIms;
        public String streamLoc;

        /** Chat and share-circle attachments are stored but not part of a cloud's tree. */
        public boolean inTree() {
            return source == null || "normal".equals(source) || "bak".equals(source);
        }
    }

    private final State state;
    public final Map<String, Node> nodes = new LinkedHashMap<>();
    private int seq;
    /** Told the start of each part served (download) or stored (upload), so a test can act halfway through a transfer. */
    public volatile java.util.function.LongConsumer partServed;

    Files(State state) {
        this.state = state;
    }

    // ---- lookups ----

    public Node node(String fileId) {
        return fileId == null ? null : nodes.get(fileId);
    }

    /** A live (not deleted, completely uploaded) node, or an error the app shows. */
    Node live(String fileId) throws ApiError {
        Node n = node(fileId);
        if (n == null || n.deleted || !"normal".equals(n.status)) {
            throw new ApiError("文件不存在或已被删除");
        }
        return n;
    }

    /** The live nodes directly in a folder of a space (familyId, or the owner's private cloud). */
    public List<Node> children(String owner, String familyId, String parent) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (!n.deleted && "normal".equals(n.status) && n.inTree() && parent.equals(n.fileParent)
                    && (ROOT.equals(parent) ? sameSpace(n, owner, familyId) : true)) {
                list.add(n);
            }
        }
        return list;
    }

    /** Every live file (no folders) of a space, in any folder. */
    public List<Node> allFiles(String owner, String familyId) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (!n.deleted && !n.isDir && "normal".equals(n.status) && n.inTree() && sameSpace(n, owner, familyId)) {
                list.add(n);
            }
        }
        return list;
    }

    private static boolean sameSpace(Node n, String owner, String familyId) {
        return familyId != null ? familyId.equals(n.familyId) : n.familyId == null && owner != null && owner.equals(n.owner);
    }

    /** The node and everything below it. */
    List<Node> subtree(Node root) {
        List<Node> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i).isDir) {
                for (Node n : nodes.values()) {
                    if (out.get(i).fileId.equals(n.fileParent)) {
                        out.add(n);
                    }
                }
            }
        }
        return out;
    }

    /** Whether the user may change the node: its owner, or a member of its family. */
    boolean writable(String userName, Node n) {
        return n.familyId != null ? state.familyMembers(n.familyId).contains(userName) : userName.equals(n.owner);
    }

    /** Whether folder is node or lies below it. */
    boolean within(Node folder, Node node) {
        for (Node p = folder; p != null; p = node(p.fileParent)) {
            if (p == node) {
                return true;
            }
        }
        return false;
    }

    // ---- changes ----

    /** A new folder or (with bytes) a complete file in a space; the name made unique in its folder. */
    public Node add(String owner, String familyId, String parent, String name, boolean isDir, byte[] bytes, String creator) {
        Node n = new Node();
        n.fileId = String.format("f%08d", ++seq);
        n.owner = familyId == null ? owner : null;
        n.familyId = familyId;
        n.fileParent = parent == null ? ROOT : parent;
        n.isDir = isDir;
        n.fileName = isDir ? name : unique(owner, familyId, n.fileParent, name, n);
        n.creator = creator;
        n.createTime = n.updateTime = state.now();
        if (!isDir) {
            setKind(n);
        }
        nodes.put(n.fileId, n);
        if (bytes != null) {
            complete(n, bytes);
        }
        return n;
    }

    /** Sets fileExt and fileType from the name. */
    static void setKind(Node n) {
        int dot = n.fileName.lastIndexOf('.');
        n.fileExt = dot < 0 ? "" : n.fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        n.fileType = typeOf(n.fileExt);
    }

    static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "wbmp", "webp");
    static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "wmv", "avi", "mov", "rmvb", "mkv", "flv");
    static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "amr", "ogg", "flac", "wma", "m4u");
    static final List<String> WORK = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "word", "excel");
    static final List<String> TEXT = Arrays.asList("txt", "text", "pdf", "log", "xml", "htm", "html", "java", "cpp", "conf", "chm", "epub", "md", "csv");
    static final List<String> ZIP = Arrays.asList("zip", "rar", "7z", "tar", "gz", "bz2");
    static final List<String> BIN = Arrays.asList("bin", "img", "hex", "rom");

    /** The app's file types: picture, video, audio, txt (documents), zip, bin, other. */
    static String typeOf(String ext) {
        if (PICTURE.contains(ext)) {
            return "picture";
        } else if (VIDEO.contains(ext)) {
            return "video";
        } else if (AUDIO.contains(ext)) {
            return "audio";
        } else if (WORK.contains(ext) || TEXT.contains(ext)) {
            return "txt";
        } else if (ZIP.contains(ext)) {
            return "zip";
        } else if (BIN.contains(ext)) {
            return "bin";
        }
        return "other";
    }

    /** "a.jpg", or "a(1).jpg", "a(2).jpg" … when the folder already holds that name in another node than self. */
    String unique(String owner, String familyId, String parent, String name, Node self) {
        Set<String> taken = new HashSet<>();
        for (Node n : children(owner, familyId, parent)) {
            if (n != self) {
                taken.add(n.fileName);
            }
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String candidate = name;
        for (int i = 1; taken.contains(candidate); i++) {
            candidate = base + "(" + i + ")" + ext;
        }
        return candidate;
    }

    /** The file's bytes are all there: stored, its media made, the owner's space charged. */
    void complete(Node n, byte[] bytes) {
        n.bytes = bytes;
        n.fileSize = bytes.length;
        n.received = bytes.length;
        n.status = "normal";
        n.updateTime = state.now();
        if (n.md5 == null) {
            n.md5 = md5(bytes);
        }
        makeMedia(n);
        charge(n, n.fileSize);
    }

    /**
     * Thumbnails and streams under the media base, as the app builds their URLs from the reply:
     * pictures get thumbnail/&lt;id&gt;.jpg (small) and thumbnailIms/&lt;id&gt;.jpg (big) made from the
     * picture; videos a stream/&lt;id&gt;.&lt;ext&gt; of the stored bytes and a thumbnail frame; audio a
     * stream.
     */
    void makeMedia(Node n) {
        if ("picture".equals(n.fileType)) {
            BufferedImage image = decode(n.bytes);
            if (image != null) {
                n.thumbnailLoc = putMedia("thumbnail/" + n.fileId + ".jpg", jpeg(image, 200));
                n.thumbnailLocIms = putMedia("thumbnailIms/" + n.fileId + ".jpg", jpeg(image, 1080));
            }
        } else if ("video".equals(n.fileType) || "audio".equals(n.fileType)) {
            n.streamLoc = putMedia("stream/" + n.fileId + "." + n.fileExt, n.bytes);
            if ("video".equals(n.fileType)) {
                BufferedImage frame = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                n.thumbnailLoc = putMedia("thumbnail/" + n.fileId + ".jpg", jpeg(frame, 160));
                n.thumbnailLocIms = n.thumbnailLoc;
            }
        }
    }

    private String putMedia(String path, byte[] bytes) {
        state.putMedia(path, bytes);
        return path;
    }

    void dropMedia(Node n) {
        state.removeMedia(n.thumbnailLoc);
        state.removeMedia(n.thumbnailLocIms);
        state.removeMedia(n.streamLoc);
    }

    /** Private files count against their owner's capacity. */
    void charge(Node n, long delta) {
        User user = n.familyId == null ? state.userByName(n.owner) : null;
        if (user != null && !n.isDir) {
            user.capacityUsed = Math.max(0, user.capacityUsed + delta);
        }
    }

    /** Moves the node (and what it holds) to the recycle bin. */
    public void trash(Node n) {
        for (Node d : subtree(n)) {
            d.deleted = true;
            d.deletedAt = state.now();
        }
        n.trashRoot = true;
    }

    /** Back from the bin into its folder, or to the top when that folder is gone. */
    public void restore(Node n) {
        Node parent = node(n.fileParent);
        if (parent != null && parent.deleted) {
            n.fileParent = ROOT;
        } else if (parent == null) {
            n.fileParent = ROOT;
        }
        n.trashRoot = false;
        for (Node d : subtree(n)) {
            d.deleted = false;
        }
        n.fileName = n.isDir ? n.fileName : unique(n.owner, n.familyId, n.fileParent, n.fileName, n);
    }

    /** Gone for good, with what it holds and its media. */
    public void remove(Node n) {
        for (Node d : subtree(n)) {
            nodes.remove(d.fileId);
            if ("normal".equals(d.status)) {
                charge(d, -d.fileSize);
            }
            dropMedia(d);
        }
    }

    /** The user's recycle-bin entries, newest first; those past TRASH_KEEP go for good first. */
    List<Node> trashOf(String userName) {
        List<Node> list = new ArrayList<>();
        for (Node n : new ArrayList<>(nodes.values())) {
            if (n.trashRoot && userName.equals(n.owner) && nodes.containsKey(n.fileId)) {
                if (state.now() - n.deletedAt > TRASH_KEEP) {
                    remove(n);
                } else {
                    list.add(n);
                }
            }
        }
        list.sort(Comparator.comparingLong((Node n) -> n.deletedAt).reversed());
        return list;
    }

    /** A copy of the node (and what it holds) into a folder of a space. */
    Node copy(Node src, String owner, String familyId, String parent, String creator) {
        Node c = add(owner, familyId, parent, src.fileName, src.isDir, null, creator);
        if (src.isDir) {
            c.fileName = uniqueDir(owner, familyId, c.fileParent, src.fileName, c);
            for (Node child : children(src.owner, src.familyId, src.fileId)) {
                copy(child, owner, familyId, c.fileId, creator);
            }
        } else {
            c.md5 = src.md5;
            complete(c, src.bytes);
        }
        return c;
    }

    /** A folder name not yet used in the folder by another node than self. */
    String uniqueDir(String owner, String familyId, String parent, String name, Node self) {
        Set<String> taken = new HashSet<>();
        for (Node n : children(owner, familyId, parent)) {
            if (n != self) {
                taken.add(n.fileName);
            }
        }
        String candidate = name;
        for (int i = 1; taken.contains(candidate); i++) {
            candidate = name + "(" + i + ")";
        }
        return candidate;
    }

    /** A complete file with these bytes, for instant upload; null when none is stored. */
    Node stored(String md5, long size) {
        for (Node n : nodes.values()) {
            if (!n.isDir && "normal".equals(n.status) && n.bytes != null && n.fileSize == size && md5 != null
                    && md5.equalsIgnoreCase(n.md5)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Folders and files whose name holds the keyword (any case): the user's private cloud, one
     * family's cloud (familyId), or with familyId "all" every family cloud the user is in. Folders
     * first, then by name.
     */
    public List<Node> search(String userName, String familyId, String keyword) {
        List<Node> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return found;
        }
        for (Node n : nodes.values()) {
            boolean inSpace = familyId == null ? n.familyId == null && userName.equals(n.owner)
                    : n.familyId != null && ("all".equals(familyId) ? state.familyMembers(n.familyId).contains(userName) : familyId.equals(n.familyId));
            if (inSpace && !n.deleted && "normal".equals(n.status) && n.inTree()
                    && n.fileName.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(n);
            }
        }
        sort(found, "0");
        return found;
    }

    // ---- families ----

    /** A new ordinary family (family/create), in the one registry of families and groups (State.social). */
    public Social.Family addFamily(String name, String creator, Collection<String> members) {
        Social.Family f = new Social.Family(state.social.newId("family"), name, creator, state.now(), false);
        state.social.families.put(f.familyId, f);
        Set<String> all = new LinkedHashSet<>();
        all.add(creator);
        all.addAll(members);
        state.setFamilyMembers(f.familyId, all);
        return f;
    }

    // ---- replies ----

    /** The app's FileListBean.ItemsBean for a node. */
    public JSONObject item(Node n) {
        JSONObject o = new JSONObject(true);
        o.put("fileId", n.fileId);
        o.put("fileParent", n.fileParent);
        o.put("fileName", n.fileName);
        o.put("fileExt", n.fileExt);
        o.put("fileType", n.isDir ? null : n.fileType);
        o.put("isDir", n.isDir);
        o.put("fileSize", n.fileSize);
        o.put("md5", n.md5);
        o.put("createTime", n.createTime);
        o.put("updateTime", n.updateTime);
        o.put("creator", n.creator);
        User creator = state.userByName(n.creator);
        o.put("nickName", creator == null ? null : creator.nickName);
        o.put("userName", n.owner != null ? n.owner : n.creator);
        o.put("familyId", n.familyId);
        o.put("ownerType", n.familyId == null ? "user" : "family");
        o.put("fileStatus", n.status);
        o.put("sourceType", n.source == null ? "normal" : n.source);
        o.put("deleted", n.deleted);
        o.put("shareStatus", "INIT");
        o.put("thumbnailLoc", n.thumbnailLoc);
        o.put("thumbnailLocIms", n.thumbnailLocIms);
        o.put("streamLoc", n.streamLoc);
        if (n.trashRoot) {
            o.put("deadline", Math.max(0, n.deletedAt + TRASH_KEEP - state.now()));
        }
        return o;
    }

    public List<JSONObject> items(List<Node> list) {
        List<JSONObject> out = new ArrayList<>();
        for (Node n : list) {
            out.add(item(n));
        }
        return out;
    }

    /** flag "1": newest first; otherwise by name; folders before files either way. */
    static void sort(List<Node> list, String flag) {
        Comparator<Node> order = "1".equals(flag)
                ? Comparator.comparingLong((Node n) -> n.updateTime).reversed().thenComparing(n -> n.fileId, Comparator.reverseOrder())
                : Comparator.comparing((Node n) -> n.fileName.toLowerCase(Locale.ROOT));
        list.sort(Comparator.comparing((Node n) -> !n.isDir).thenComparing(order));
    }

    // ---- bytes ----

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage decode(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The image scaled to fit max pixels on its longer side, as a JPEG. */
    static byte[] jpeg(BufferedImage src, int max) {
        double scale = Math.min(1.0, (double) max / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "jpg", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
