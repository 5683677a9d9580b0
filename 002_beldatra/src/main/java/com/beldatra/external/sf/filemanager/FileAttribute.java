package com.beldatra.external.sf.filemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * A local or remote file or directory as listed by a FileManager; a directory holds its listed
 * children.
 */
public class FileAttribute {
	private String name;
	private boolean directory;
	private long size;
	private final List<FileAttribute> children = new ArrayList<FileAttribute>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void addChild(FileAttribute child) {
		children.add(child);
	}

	public List<FileAttribute> getChildren() {
		return children;
	}

	/**
	 * The size of this file, or of the files listed under this directory; with recursive, the
	 * files of its subdirectories count too.
	 */
	public long getTotalFileSize(boolean recursive) {
		if (!directory) {
			return size;
		}
		long total = 0;
		for (FileAttribute child : children) {
			if (!child.isDirectory()) {
				total += child.getSize();
			} else if (recursive) {
				total += child.getTotalFileSize(true);
			}
		}
		return total;
	}
}
