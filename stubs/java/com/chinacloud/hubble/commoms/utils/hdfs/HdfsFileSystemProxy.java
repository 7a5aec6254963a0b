/*
 * Stand-in for the platform library class com.chinacloud.hubble.commoms.utils.hdfs.HdfsFileSystemProxy,
 * written for this service from its callers, with only the members the service calls.
 */
package com.chinacloud.hubble.commoms.utils.hdfs;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;

/**
 * Thin wrapper around a Hadoop {@link FileSystem} opened for one URI as one user. Any scheme
 * Hadoop knows works, e.g. hdfs://namenode:8020 or file:///tmp/dir.
 */
public class HdfsFileSystemProxy {

    private final Configuration conf;

    private final FileSystem fileSystem;

    public HdfsFileSystemProxy(URI uri, Configuration conf, String user) throws IOException {
        this.conf = conf;
        try {
            this.fileSystem = FileSystem.get(uri, conf, user);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            InterruptedIOException ioe = new InterruptedIOException("interrupted while opening " + uri);
            ioe.initCause(e);
            throw ioe;
        }
    }

    public boolean exists(Path path) throws IOException {
        return fileSystem.exists(path);
    }

    /**
     * Creates the directory and any missing parents. When deleteIfExists is true an existing
     * directory at that path is first removed with its contents.
     */
    public boolean mkdirs(Path path, boolean deleteIfExists) throws IOException {
        if (deleteIfExists && fileSystem.exists(path)) {
            fileSystem.delete(path, true);
        }
        return fileSystem.mkdirs(path);
    }

    /**
     * Copies a file of the local disk into this file system, overwriting the destination.
     */
    public void copyFromLocalFile(Path src, Path dst) throws IOException {
        fileSystem.copyFromLocalFile(false, true, src, dst);
    }

    /**
     * Copies a file inside this file system, overwriting the destination; the source is kept.
     */
    public boolean copyFromHdfsFile(Path src, Path dst) throws IOException {
        return FileUtil.copy(fileSystem, src, fileSystem, dst, false, true, conf);
    }

    /**
     * Deletes a file, or a directory with its contents.
     */
    public boolean delete(Path path) throws IOException {
        return fileSystem.delete(path, true);
    }

    public FileStatus[] listStatus(Path path, PathFilter filter) throws IOException {
        return fileSystem.listStatus(path, filter);
    }
}
