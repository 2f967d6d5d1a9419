/*
 * Reads and writes two linker tool options for a custom object-file link order: a boolean switch
 * and a list of project-relative source paths. The getters return false or a new empty list when
 * the tool, the option or a usable value is missing. In those same cases the setters do nothing.
 * Writes go through ManagedBuildManager.setOption against the tool's parent resource info.
 * scanProjectSources builds a starting order from the files the configuration would build.
 */
package com.valrevex.toolchains.makefile.linkorder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class GSObjFileLinkOrder
{
	/**
	 * Both options are looked up by superclass id, so they are found on tools derived from the
	 * definition that declares them.
	 */
	private static final String OPTION_ENABLED_ID = "com.valrevex.tool.option.base.linker.objfile.linkOrderEnabled";
	private static final String OPTION_ORDER_ID   = "com.valrevex.tool.option.base.linker.objfile.linkOrder";

	static boolean isEnabled(ITool linker)
	{
		if (linker == null) return false;
		IOption opt = linker.getOptionBySuperClassId(OPTION_ENABLED_ID);
		if (opt == null) return false;
		// A BuildException while reading is treated as disabled rather than passed on.
		try { return opt.getBooleanValue(); }
		catch (BuildException e) { return false; }
	}

	static void setEnabled(ITool linker, boolean enabled)
	{
		if (linker == null) return;

		// setOption needs the resource info that owns the tool, so a tool without one cannot be
		// written.
		IResourceInfo rcInfo = linker.getParentResourceInfo();
		if (rcInfo == null) return;

		IOption opt = linker.getOptionBySuperClassId(OPTION_ENABLED_ID);
		if (opt == null) return;
		
		ManagedBuildManager.setOption(rcInfo, linker, opt, enabled);
	}

	static List<String> getOrder(ITool linker)
	{
		if (linker == null) return new ArrayList<>();

		IOption opt = linker.getOptionBySuperClassId(OPTION_ORDER_ID);
		if (opt == null) return new ArrayList<>();

		Object value = opt.getValue();

		// The list is copied, so callers may change the result without altering the list the
		// option returned.
		if (value instanceof List) return new ArrayList<String>( (List<String>) value);
		else return new ArrayList<>();
	}

	static void setOrder(ITool linker, List<String> srcList)
	{
		if (linker == null) return;

		IResourceInfo rcInfo = linker.getParentResourceInfo();
		if (rcInfo == null) return;

		IOption opt = linker.getOptionBySuperClassId(OPTION_ORDER_ID);
		if (opt == null) return;

		// The order is stored as a String array, and an empty list stores an empty order; srcList
		// must not be null.
		ManagedBuildManager.setOption(rcInfo, linker, opt, srcList.toArray(new String[0]));
	}

	static List<String> scanProjectSources(IProject project, IConfiguration config)
	{
		ICSourceEntry[] rawEntries = config.getSourceEntries();
		// With no source entries, one entry for the project root with no exclusions is used, so
		// the whole project counts as source.
		if (rawEntries == null || rawEntries.length == 0)
		{
			rawEntries = new ICSourceEntry[]{
				new CSourceEntry(Path.EMPTY, null, ICSettingEntry.RESOLVED)
			};
		}
		final ICSourceEntry[] srcEntries = rawEntries;

		// LinkedHashSet keeps the visit order and drops any path seen twice; the returned list
		// keeps that order.
		Set<String> srcSet = new LinkedHashSet<>();

		try
		{
			project.accept(new IResourceProxyVisitor()
			{
				public boolean visit(IResourceProxy proxy) throws CoreException
				{
					// Folders and the project itself return true, so their children are visited;
					// only files are examined.
					if (proxy.getType() != IResource.FILE) return true;

					IResource resource = proxy.requestResource();
					IPath path = resource.getProjectRelativePath();

					if (CDataUtil.isExcluded(path, srcEntries)) return false;

					// With exact set to false, this returns the nearest enclosing info: the file's
					// own info if it has specific settings, otherwise its folder's.
					IResourceInfo rcInfo = config.getResourceInfo(path, false);
					if (rcInfo instanceof IFolderInfo)
					{
						String ext = resource.getFileExtension();
						// Example: if the folder info builds files with the extension c,
						// src/main.c is added as "src/main.c", while README.txt and files without
						// an extension are not.
						if (ext != null && ((IFolderInfo) rcInfo).buildsFileType(ext)) srcSet.add(path.toPortableString());
					}
					else if (rcInfo instanceof IFileInfo) srcSet.add(path.toPortableString());

					return false;
				}
			}, IResource.NONE);
		}
		catch (CoreException e) { }

		// If a CoreException stops the walk, the paths collected so far are returned, which may be
		// a partial or empty list.
		return new ArrayList<>(srcSet);
	}
};
