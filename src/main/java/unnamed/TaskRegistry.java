package unnamed;

public final class TaskRegistry {
    public static final Task[] handlers = {new DownloadTask(Task.fromString("")),
            new UploadTask(Task.fromString(""))};
}
