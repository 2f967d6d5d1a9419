/*
 * Static helpers for Eclipse and CDT projects, covering disk and workspace existence checks,
 * project import, linked resources, path variables, Project Explorer selection, launch
 * configurations, a JSON settings file at the project root, build-directory cleanup and the
 * workspace autobuild switch. The import paths run in a fixed order: copyFolder first copies the
 * source folder, changeProjectNameFormPath then rewrites the name in the copied .project, and
 * importCProject creates and opens the workspace project under that name. The settings methods all
 * go through getHPECSettings, which creates the file with default JSON when it is missing, so
 * reads and writes always find a file. The UpdateLaunch flag lives both in that file and in a
 * persistent project property, and the file value is the one copied to the property. The only
 * shared state is the launch bar manager, fetched once when the class is initialized and read by
 * getLaunchs.
 */
package com.gs.sdk.util;

import com.gs.sdk.SDKUIPlugin;
import com.gs.sdk.util.internal.SettingsEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.internal.core.model.CContainer;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.internal.ui.cview.IncludeRefContainer;
import org.eclipse.cdt.internal.ui.cview.IncludeReferenceProxy;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.internal.resources.ModelObjectWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.launchbar.core.ILaunchBarManager;
import org.eclipse.launchbar.core.ILaunchDescriptor;
import org.eclipse.launchbar.core.internal.LaunchBarManager;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.dialogs.PathVariableSelectionDialog;
import org.eclipse.ui.part.FileEditorInput;

public class ProjectUtils {
	/**
	 * Name of the settings file, resolved directly under the project's root folder by
	 * getHPECSettings.
	 */
	public static final String HPECSettings = "ExtSetting";

	/**
	 * Looked up once during class initialization; requireNonNull throws if the service is not
	 * available, so the class then fails to initialize. The cast to LaunchBarManager gives
	 * getLaunchs access to getAllConfigurations.
	 */
	private static final LaunchBarManager launchManager = (LaunchBarManager) Objects.requireNonNull(SDKUIPlugin.getService(ILaunchBarManager.class));

	/**
	 * Decided purely from the file system: the result is false only when a directory named
	 * gs32_driver exists directly under the project location, and a plain file with that name does
	 * not count.
	 */
	public static boolean checkIsProjectLightWeigh(IProject projectHandler) {
		File gs32_driver_dir = projectHandler.getLocation().append("gs32_driver").toFile();
		if(gs32_driver_dir.exists() && gs32_driver_dir.isDirectory()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Looks only for a file-system entry named projectName directly under the workspace root
	 * folder, so a workspace project stored elsewhere is not found, while a stray file or folder
	 * with that name is.
	 */
	public static boolean isProjectExistsIntoWorkspaceLocation(String projectName)
    {
		IPath projLocation = Platform.getLocation().append(projectName);
		File file_proj = projLocation.toFile();
		if (file_proj.exists()) return true;
		
		return false;
    }
	
	/**
	 * Same disk check as isProjectExistsIntoWorkspaceLocation, but under an arbitrary parent
	 * folder given as an OS path string.
	 */
	public static boolean isProjectExistsIntoLocation(String location, String projectName)
    {
		IPath projLocation = new Path(location).append(projectName);
		File file_proj = projLocation.toFile();
		if (file_proj.exists()) return true;
		
		return false;
    }
	
	/**
	 * Exact, case-sensitive name comparison against the array the caller supplies, so no workspace
	 * lookup is made here.
	 */
	public static boolean isProjectExistsIntoWorkspace_fast(IProject[] projects, String projectName)
    {

		for (IProject iProject : projects) {
			if(iProject.getName().equals(projectName)) {
				return true;
			}
		}
		return false;
    }
	
	/**
	 * Asks the workspace rather than the disk: true when a project with that name is known to the
	 * workspace, wherever its files live.
	 */
	public static boolean isProjectExistsIntoWorkspace(String projectName)
    {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(projectName);
		if (project.exists()) return true;
		
		return false;
    }
	
	/**
	 * The copy must finish before .project is rewritten, and the rename must happen before
	 * importCProject reads the description, because the workspace project is created under the
	 * name stored in that file. Copy and rename errors are not passed to the caller, and a
	 * CoreException from the import yields null.
	 */
	public static ICProject importCProjectIntoWorkSpace(String cprojectFilePath, String projectName, IProgressMonitor monitor)
	{
		//1, copy old project to new directory
		IPath projLocation = Platform.getLocation().append(projectName);
		// Define the source and target directories
		URI sourceDirectory = URIUtil.toURI(cprojectFilePath);
		// For a project name of "demo" the copy target is the workspace root folder plus "demo".
		URI targetDirectory = URIUtil.toURI(projLocation);
		copyFolder(sourceDirectory, targetDirectory);
		//2, modify project name in project file
		changeProjectNameFormPath(projLocation, projectName);
		//3, find and import project
		try {
			return importCProject(projLocation, monitor);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Same three steps as importCProjectIntoWorkSpace, except that the copy lands in
	 * location/projectName instead of under the workspace root.
	 */
	public static ICProject importCProjectIntoLocation(String location, String cprojectFilePath, String projectName, IProgressMonitor monitor)
	{
		//1, copy old project to new directory
		IPath projLocation = new Path(location).append(projectName);
		// Define the source and target directories
		URI sourceDirectory = URIUtil.toURI(cprojectFilePath);
		URI targetDirectory = URIUtil.toURI(projLocation);
		copyFolder(sourceDirectory, targetDirectory);
		//2, modify project name in project file
		changeProjectNameFormPath(projLocation, projectName);
		//3, find and import project
		try {
			return importCProject(projLocation, monitor);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * Copies a file or a whole directory tree through EFS; a directory copy includes its children,
	 * and EFS.OVERWRITE replaces files that already exist at the target.
	 */
	public static void copyFolder(URI sourceDirectory, URI targetDirectory) {
        try {
            // Get the file stores for the source and target
			IFileStore sourceStore = EFS.getStore(sourceDirectory);
			IFileStore targetStore = EFS.getStore(targetDirectory);

			// Prepares the target before copying: a directory source gets the target folder
			// itself, and a file source gets the target's parent. With EFS.NONE, mkdir also
			// creates any missing ancestors.
			if (sourceStore.fetchInfo().isDirectory()) {
				// If the source is a directory, ensure the target directory exists
				if (!targetStore.fetchInfo().exists()) {
					targetStore.mkdir(EFS.NONE, null);
				}
			} else {
				// If the source is a file, ensure the target's parent directory exists
				IFileStore parent = targetStore.getParent();
				if (parent != null && !parent.fetchInfo().exists()) {
					parent.mkdir(EFS.NONE, null);
				}
			}

            // Copy
			sourceStore.copy(targetStore, EFS.OVERWRITE, new NullProgressMonitor());

        } catch (CoreException e) {
            // Failures are only printed, so callers get no signal that the copy was partial or did
            // not happen.
            e.printStackTrace();
        }
    }
	

	/**
	 * Import a C/C++ project from an absolute path to the projDir.
	 * @param projPathStr
	 * @return the CDT project
	 * @throws CoreException
	 */
    public static ICProject importCProject(String projPathStr, IProgressMonitor monitor) 
    		throws CoreException {
        // The string is read with the platform's separators, then handed to the IPath overload.
        IPath projPath = IPath.fromOSString(projPathStr);
        return importCProject(projPath, monitor);
    }
	
    /**
     * projPath must be the folder that holds .project; loadProjectDescription throws CoreException
     * when that file is missing or unreadable, and the exception reaches the caller.
     */
    public static ICProject importCProject(IPath projPath, IProgressMonitor monitor) 
    		throws CoreException {
		// check if it's valid Eclipse project
    	IPath mate_path = projPath.append(".project");
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProjectDescription description = workspace.loadProjectDescription(mate_path);

        // Create a new project based on the description
        IProject project = workspace.getRoot().getProject(description.getName());
        // An existing project with the same name is reused as it is, even if its location differs
        // from projPath; only an unknown name creates a new project.
        if(!project.exists()) {
        	project.create(description, monitor);
        }
		// Open the project if not already open
		project.open(monitor);
		
		try {
			// Waits for pending auto-refresh jobs, then up to 2000 ms for the C indexer.
			// Cancellation and interruption are ignored, so the project is returned even when a
			// wait is cut short.
			Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_REFRESH, null);
			CCorePlugin.getIndexManager().joinIndexer(2000, new NullProgressMonitor());
		} catch (OperationCanceledException | InterruptedException e) {
		}
		//check is valid Cdt project
		ICProject cProject = CoreModel.getDefault().create(project);
		return cProject;
    }
    
    
    /**
     * Retrieves the project name from a project description file.
     *
     * @param cprojectFilePath The absolute path to the project description file.
     * @return The project name, or an empty string if not found.
     */
    public static String getProjectNameFromCProjectFile(String cprojectFilePath) {
       
        IWorkspace workspace = ResourcesPlugin.getWorkspace();

        try {
            // The path is passed unchanged, so it must name the .project file itself, unlike
            // importCProject, which appends .project to a folder path.
            IProjectDescription description = workspace.loadProjectDescription(new Path(cprojectFilePath));
            // An empty string stands for both a null description and a load failure, so callers
            // cannot tell the two apart.
            return (description != null) ? description.getName() : "";
        } catch (CoreException e) {
            System.err.println("Error loading project description: " + e.getMessage());
            return "";
        }
    }
        
    public static void changeProjectNameFormPath(String fullPath, String projectName) {
    	IPath projPath = new Path(fullPath);
    	changeProjectNameFormPath(projPath, projectName);
    }
    
    /**
     * Loads fullPath/.project, changes only the name, and writes the whole description back over
     * the same file using the platform line separator. A CoreException, for example a missing
     * .project, leaves the file unchanged with no report.
     */
    public static void changeProjectNameFormPath(IPath fullPath, String projectName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
        try {
        	IPath mate_path = fullPath.append(".project");
            IProjectDescription description = workspace.loadProjectDescription(mate_path);
            description.setName(projectName);
            
            IFileStore outputStore = EFS.getStore(URIUtil.toURI(mate_path));

			// EFS.NONE opens the file for overwrite rather than append, so the writer replaces the
			// old content entirely.
			OutputStream output = outputStore.openOutputStream(EFS.NONE, null);
		    new ModelObjectWriter().write(description, output, System.lineSeparator());
        } catch (CoreException e) {
        } catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Prints the name and portable full path of each linked, non-virtual resource in the project
     * to standard output, using the same filter as getLinkedResources.
     */
    public static void test(IProject project) {
    	LinkedList<IResource> resources = new LinkedList<>();
		try {
			// The visitor returns true for every resource, so the walk also descends into folders,
			// including linked ones.
			project.accept(resource -> {
				if (resource.isLinked() && !resource.isVirtual()) {
					resources.add(resource);
				}
				return true;
			});
		} catch (CoreException e1) {
			e1.printStackTrace();
		}
        IResource[] projectFiles = resources.toArray(new IResource[0]);
        for (IResource resource: projectFiles) {
            String name = resource.getName();
            String fullPath = resource.getFullPath().toPortableString();
            System.out.println("name：" + name + " fullPath:" + fullPath);
        }
    }
    
    /**
     * Returns the matches in visit order; if the walk throws, the resources gathered up to that
     * point are still returned.
     */
    public static List<IResource> getLinkedResources(IProject project)
    {
    	List<IResource> resources = new ArrayList<>();
    	try {
			project.accept(resource -> {				
				//check is linked file
				if (resource.isLinked() && !resource.isVirtual()) {
					resources.add(resource);
				}
				return true;
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
    	
    	return resources;
    }
    
    /**
     * 
     * @param linkedResourceName the name of the linked resource to look up.
     * @return the first linked resource with that name, or null.
     */
    public static IResource getLinkedResource(IProject project, String linkedResourceName) {
    	// Matches by last path segment, case-sensitively, and keeps the first hit in visit order;
    	// a nested link can therefore shadow a later one with the same name.
    	List<IResource> ress = getLinkedResources(project);
    	IResource returnValue = null;
    	
    	for (IResource iResource : ress) {
			if(iResource.getName().equals(linkedResourceName)) {
				returnValue = iResource;
				break;
			}
		}
    	
    	return returnValue;
    }
    
    /**
     * Re-points an existing linked file or folder to externalLocation, replacing the old target.
     * Nothing happens when no link has that name, and a CoreException leaves the old link in place
     * without reporting.
     */
    public static void changeLinkedResource(IProject project, String linkedResourceName, IPath externalLocation) {
    	IResource res = getLinkedResource(project, linkedResourceName);
    	
    	if(res != null) {
    		try {

    	    	// Two separate type checks; a resource that is neither a file nor a folder is left
    	    	// untouched.
    	    	if(res.getType() == IResource.FILE) {
    				((IFile)res).createLink(externalLocation, IResource.REPLACE, new NullProgressMonitor());	
    			}
    	    	if(res.getType() == IResource.FOLDER) {
    				((IFolder)res).createLink(externalLocation, IResource.REPLACE, new NullProgressMonitor());
    			}
    			
			} catch (CoreException e) {

			}
		}
    }
    
    /**
     * Only the last segment of linkedResourceName is used, so "a/b" creates a top-level folder
     * link named "b". ALLOW_MISSING_LOCAL lets the target be absent, and REPLACE re-points an
     * existing link with that name.
     */
    public static void addLinkedResource(IProject project, String linkedResourceName, IPath externalLocation) 
    		throws CoreException {
		IPath linkPath = project.getFullPath().append(linkedResourceName);
		IFolder linkFolder = project.getFolder(linkPath.lastSegment());
		linkFolder.createLink(externalLocation, IResource.ALLOW_MISSING_LOCAL | IResource.REPLACE, null);
    }
    
    public static void deleteLinkedResource(IProject project, String linkedResourceName) 
    		throws CoreException {
    	 // findMember takes a path relative to the project. Only linked resources are deleted, and
    	 // deleting a link removes the link, not the contents of its target.
    	 IResource resource = project.findMember(linkedResourceName);
         if (resource != null && resource.isLinked()) {
             resource.delete(IResource.NONE, null);
         }
    }
    
    /**
     * Values are the raw URIs stored in the manager, which may still contain references to other
     * variables.
     */
    public static Map<String, URI> getPathVar(IProject project) {
    	Map<String, URI> map = new HashMap<String, URI>();
    	
    	IPathVariableManager pathVariableManager = project.getPathVariableManager();
    	for (String name : pathVariableManager.getPathVariableNames()) {
			URI value = pathVariableManager.getURIValue(name);
			map.put(name, value);
		}
    	
    	return map;
    }
    
    /**
     * Each value is turned into an OS path, converted from the user-editable form, turned back
     * into a URI, resolved through the manager and finally passed through TextProcessor, so the
     * map holds display strings rather than stored values.
     */
    public static Map<String, String> getPathVarStr(IProject project) {
    	Map<String, String> map = new HashMap<String, String>();
    	
    	IPathVariableManager pathVariableManager = project.getPathVariableManager();
    	for (String name : pathVariableManager.getPathVariableNames()) {
			URI value = pathVariableManager.getURIValue(name);
			String newPath = pathVariableManager.convertFromUserEditableFormat(URIUtil.toPath(value).toOSString(), true);
			URI path2 = URIUtil.toURI(IPath.fromOSString(newPath));
			URI path3 = pathVariableManager.resolveURI(path2);
			String path4 = URIUtil.toPath(path3).toOSString();
			
			String newValue = TextProcessor.process(path4);
			map.put(name, newValue);
		}
    	
    	return map;
    }
    
    /**
     * Writes only when the stored value differs; Objects.equals also treats two nulls as equal, so
     * an unchanged value causes no write.
     */
    public static void addVariableToList(IProject project, String variableName, URI variableValue)
    		throws CoreException {
    	IPathVariableManager pathVariableManager = project.getPathVariableManager();                 
        if (!Objects.equals(pathVariableManager.getURIValue(variableName), variableValue))
        	pathVariableManager.setURIValue(variableName, variableValue);
    }
    
    public static void deleteVariableFromList(IProject project, String variableName)
    		throws CoreException {
    	IPathVariableManager pathVariableManager = project.getPathVariableManager();                 
       // Setting a null value removes the variable from the project's path variable manager.
       pathVariableManager.setURIValue(variableName, null);
    }
    
    /**
     * Reads the Project Explorer's selection in the event's window, whichever part is active, and
     * maps its first element to a project. Only projects, files, C containers, include-reference
     * nodes and translation units are mapped, and any other element, an empty selection or a
     * non-tree selection gives null.
     */
    public static IProject getSelectedProject(ExecutionEvent event) {
		IWorkbenchWindow win = HandlerUtil.getActiveWorkbenchWindow(event);
		if(win != null) {
			ISelectionService service = win.getSelectionService();
			ISelection selection = service.getSelection("org.eclipse.ui.navigator.ProjectExplorer");
			if (selection instanceof TreeSelection) {
				final TreeSelection treeSelection = (TreeSelection) selection;
				Object element = treeSelection.getFirstElement();
				if(element == null) return null;
				
				IProject project = null;
				  if (element instanceof IProject) {
		                // Handle IProject selection
		                project = (IProject) element;
		            } else if (element instanceof org.eclipse.core.internal.resources.File) {
		            	// This branch matches the resources implementation class of a file, not
		            	// any IFile.
		            	org.eclipse.core.internal.resources.File file = (org.eclipse.core.internal.resources.File) element;
		                project = file.getProject();
		            } else if (element instanceof CContainer) {
		            	CContainer cContainer = (CContainer) element;
		                project = cContainer.getCProject().getProject();
		            } else if (element instanceof IncludeRefContainer) {
		            	IncludeRefContainer cContainer = (IncludeRefContainer) element;
		                project = cContainer.getCProject().getProject();
		            } else if (element instanceof IncludeReferenceProxy) {
		            	IncludeReferenceProxy proxy = (IncludeReferenceProxy) element;
		                project = proxy.getIncludeRefContainer().getCProject().getProject();
		            } else if (element instanceof TranslationUnit) {
		            	TranslationUnit unit = (TranslationUnit) element;
		                project = unit.getCProject().getProject();
		            }
				 return project;
			}
		}
		return null;
	}
    
	/**
	 * Same mapping as the ExecutionEvent overload, but takes the window from the plugin, so it can
	 * be used outside a command handler.
	 */
	public static IProject getSelectedProject() {
		IWorkbenchWindow win = SDKUIPlugin.getActiveWorkbenchWindow();
		if(win != null) {
			ISelectionService service = win.getSelectionService();
			ISelection selection = service.getSelection("org.eclipse.ui.navigator.ProjectExplorer");
			if (selection instanceof TreeSelection) {
				final TreeSelection treeSelection = (TreeSelection) selection;
				Object element = treeSelection.getFirstElement();
				if(element == null) return null;
				
				IProject project = null;
				  if (element instanceof IProject) {
		                // Handle IProject selection
		                project = (IProject) element;
		            } else if (element instanceof org.eclipse.core.internal.resources.File) {
		            	org.eclipse.core.internal.resources.File file = (org.eclipse.core.internal.resources.File) element;
		                project = file.getProject();
		            } else if (element instanceof CContainer) {
		            	CContainer cContainer = (CContainer) element;
		                project = cContainer.getCProject().getProject();
		            } else if (element instanceof IncludeRefContainer) {
		            	IncludeRefContainer cContainer = (IncludeRefContainer) element;
		                project = cContainer.getCProject().getProject();
		            } else if (element instanceof IncludeReferenceProxy) {
		            	IncludeReferenceProxy proxy = (IncludeReferenceProxy) element;
		                project = proxy.getIncludeRefContainer().getCProject().getProject();
		            } else if (element instanceof TranslationUnit) {
		            	TranslationUnit unit = (TranslationUnit) element;
		                project = unit.getCProject().getProject();
		            }
				 return project;
			}
		}
		return null;
	}
	
	
	/*
	 * Launch
	 */
	
	public static List<ILaunchConfiguration> getLaunchs(IProject project) 
			throws IOException, CoreException {
		// Collects every launch configuration stored in a file inside this project or in a project
		// whose location lies under this project's location.
		List<ILaunchConfiguration> list = new ArrayList<ILaunchConfiguration>();
		// The logic here is to find all the launches belong to current project's configuration
		ICProjectDescription projDesc = 
				CoreModel.getDefault().getProjectDescription(project, false);
		// Projects without a CDT project description get an empty list.
		if(projDesc == null) return list;		
		
		// The keys are the launch objects known to the launch bar; keys that are not launch
		// configurations are skipped below.
		Map<Object, ILaunchDescriptor> map = launchManager.getAllConfigurations();
		
		// We need to pick up all launches belong to this project, even to nested subprojects.
		for(Object each : map.keySet()) {
			if(!(each instanceof ILaunchConfiguration)) {
				continue;
			}
			var configuration = (ILaunchConfiguration)each;
			// Skip launches that are not stored in a project file.
			if(configuration.getFile() == null) continue;
			IProject launchProject = configuration.getFile().getProject();
			
			// Include direct project launches and launches from nested projects inside `project`.
			if (launchProject.equals(project) || isNestedProjectOf(launchProject, project)) {
				list.add(configuration);
			}
		}
		
		return list;
	}
	
	private static boolean isNestedProjectOf(IProject child, IProject parent) {
		if (child == null || parent == null) {
			return false;
		}
		var childLocation = child.getLocation();
		var parentLocation = parent.getLocation();
		if (childLocation == null || parentLocation == null) {
			return false;
		}
		// isPrefixOf compares whole segments, so /ws/a is a prefix of /ws/a/sub but not of /ws/ab.
		return parentLocation.isPrefixOf(childLocation);
	}
	
	/**
	 * Builds the program path from the active configuration's artifact and build location, then
	 * rewrites the program name, project name and mapped resource path of each project launch that
	 * follows the project and has a differing stored value. Without an active configuration
	 * nothing is changed.
	 */
	public static void updateLaunch(IProject project) 
			throws IOException, CoreException {
		// Only the active configuration is used to compute the program path.
		IConfiguration curConfig = ConfigurationUtils.getActiveConfigurations(project, false);
		if(curConfig == null) return;
		List<ILaunchConfiguration> launchList = getLaunchs(project);
		String projectName = project.getName();
		String ext = curConfig.getArtifactExtension();
		String name = curConfig.getArtifactName();
		String buildGoalName = "";
		try
		{
			// resolve the artifact extension
			ext = ManagedBuildManager.getBuildMacroProvider().resolveValueToMakefileFormat(ext, "", " ", //$NON-NLS-1$ //$NON-NLS-2$
					IBuildMacroProvider.CONTEXT_CONFIGURATION, curConfig);
			// resolve the artifact name
			String resolved = ManagedBuildManager.getBuildMacroProvider().resolveValueToMakefileFormat(name, "", " ", //$NON-NLS-1$ //$NON-NLS-2$
					IBuildMacroProvider.CONTEXT_CONFIGURATION, curConfig);
			resolved = resolved.trim();
			// A blank resolved name keeps the unresolved name instead.
			if (resolved.length() > 0) name = resolved;
		} catch (BuildMacroException e) {
			// Keep the unresolved values
		}
		// For example, an extension "elf", an empty output prefix and a name "app" give "app.elf";
		// an empty extension gives just "app".
		if (ext.length() > 0) 
			buildGoalName = curConfig.getOutputPrefix(ext) + name + "." + ext; //$NON-NLS-1$
		else
			buildGoalName = name;

		// The build location is made relative to the project, e.g. <project>/Debug becomes
		// "Debug", giving "Debug/app.elf"; when both are the same folder, the path is empty and
		// only the goal name is used.
		String path = curConfig.getBuilder().getBuildLocation().makeRelativeTo(project.getLocation()).toOSString();
		String programName = path.isEmpty() ? buildGoalName : path + "/" + buildGoalName;

		for(ILaunchConfiguration configuration : launchList) {

			boolean followProject = true;
			try {
				// A missing or unreadable flag counts as following the project, so only an
				// explicit false skips the launch.
				followProject = configuration.getAttribute("com.gs.debug.ui.followProject", true);
			} catch (CoreException e) {
				followProject = true;
			}

			if(!followProject) {
				continue;
			}
			String programName1 = configuration.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", (String)null);
			String projectName1 = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", (String)null);

			// && binds tighter than ||: the launch is rewritten when a stored program name exists
			// and differs, or a stored project name exists and differs. A launch with neither
			// attribute stored is never changed.
			if(programName1 != null && !programName.equals(programName1) || projectName1 != null && !projectName.equals(projectName1)) {

				ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();
				workingCopy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", programName);
				workingCopy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", projectName);
				// The mapped resource is always reset to the project root, e.g. "/demo" for
				// project demo.
				workingCopy.setAttribute("org.eclipse.debug.core.MAPPED_RESOURCE_PATHS", Arrays.asList(new String[] {"/" + projectName}));

				workingCopy.doSave();
			}
		}
	}
	
	/**
	 * Stores the flag in both places: the persistent property and the UpdateLaunch field of the
	 * settings file, which the other two methods read back.
	 */
	public static void setAutoUpdateLaunch(IProject project, boolean isAuto) throws IOException, CoreException {
		project.setPersistentProperty(new QualifiedName("com.gs.sdk", "UpdateLaunch"), isAuto ? "true" : "false");
		SettingsEntry entry = getHPECSettingsEntry(project);
		entry.UpdateLaunch = isAuto;
		setHPECSettings(project, entry);
	}
	
	/**
	 * Copies the file's flag into the persistent property, leaving the file unchanged.
	 */
	public static void updateAutoUpdateLaunch(IProject project) throws IOException, CoreException {
		SettingsEntry entry = getHPECSettingsEntry(project);
		boolean isUpdate = entry.UpdateLaunch;
		project.setPersistentProperty(new QualifiedName("com.gs.sdk", "UpdateLaunch"), isUpdate ? "true" : "false");
	}
	
	/**
	 * Reading also overwrites the persistent property with the file's value, so the file wins
	 * whenever the two disagree.
	 */
	public static boolean isAutoUpdateLaunch(IProject project) throws IOException, CoreException {
		SettingsEntry entry = getHPECSettingsEntry(project);
		project.setPersistentProperty(new QualifiedName("com.gs.sdk", "UpdateLaunch"), entry.UpdateLaunch ? "true" : "false");
		return entry.UpdateLaunch;
	}
	
	public static void setHPECSettings(IProject project, SettingsEntry entry) throws IOException, CoreException {
	    // Called first so that the file exists; setContents needs an existing file. getBytes then
	    // encodes with the platform default charset.
	    IFile settingsFile = getHPECSettings(project);
		String str = entry.printPrettyJson();
		// FORCE writes even when the workspace view of the file is out of sync with the disk.
		settingsFile.setContents(new ByteArrayInputStream(str.getBytes()),
		        IResource.FORCE, new NullProgressMonitor());
	}
	
	public static IFile getHPECSettings(IProject project) throws IOException, CoreException {
        IPath projectLocation = project.getLocation();
        IPath settingsFilePath = projectLocation.append(HPECSettings);
        // The same file is addressed twice: a java.io path built from the project location for the
        // existence check, and a workspace handle for later reads and writes.
        IFile settingsFile = project.getFile(HPECSettings); 
        
        // create the settings file with default content if it is missing
        File ff = settingsFilePath.toFile();
        // A missing settings file is created on disk with default JSON directly through java.io,
        // then refreshed so that the workspace knows it.
        if(!ff.exists()) {
        	String str = new SettingsEntry().newPrettyJson();
        	PrintWriter pw;
			pw = new PrintWriter(ff);
			pw.println(str);
			pw.close();
			//update
			settingsFile.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
        }
        
        return settingsFile;
	}
	
	public static SettingsEntry getHPECSettingsEntry(IProject project) throws IOException, CoreException {
		IFile settingsFile = getHPECSettings(project);
    	InputStream settingsStream = settingsFile.getContents();
	    // The \A delimiter makes the whole stream a single token; an empty file yields "".
	    var s = new Scanner(settingsStream).useDelimiter("\\A");
	    var contentStr =  s.hasNext() ? s.next() : "";
	    s.close();
		// When convert returns null, defaults are used in memory, and they are not written back to
		// the file.
		SettingsEntry data = SettingsEntry.convert(contentStr);
		if(data == null) {
			data = new SettingsEntry();
		}
		return data;
	}
	
	/**
	 * If some page's active editor already shows the settings file, that page is activated;
	 * otherwise the file is opened in the project multi-page editor on the active page. Closed
	 * projects are ignored, and every exception is dropped, for example when no window is active.
	 */
	public static void openSettings(IProject project) {
		try {
			if(!project.isOpen()) return;
			IFile file = ProjectUtils.getHPECSettings(project);
			IWorkbenchPage[] pages = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPages();
			// Stays true until a matching editor is found. Only each page's active editor is
			// compared, by the path part of its location URI.
			Boolean status = true;
			if (pages != null && pages.length > 0)
	        {
	            for (IWorkbenchPage iWorkbenchPage : pages) {
	            	if(iWorkbenchPage.getActiveEditor()!= null &&
            		iWorkbenchPage.getActiveEditor().getEditorInput() != null) {
	            		IEditorInput input = iWorkbenchPage.getActiveEditor().getEditorInput();
	            		if(input instanceof IFileEditorInput) {
	            			if(((IFileEditorInput)input).getFile().getLocationURI().getPath().equals(file.getLocationURI().getPath())){
			            		PlatformUI.getWorkbench().getActiveWorkbenchWindow().setActivePage(iWorkbenchPage);
			                    status = false;
			            	}	
	            		}
	            		else if(input instanceof FileStoreEditorInput) {
	            			if(((FileStoreEditorInput)input).getURI().getPath().equals(file.getLocationURI().getPath())){
			            		PlatformUI.getWorkbench().getActiveWorkbenchWindow().setActivePage(iWorkbenchPage);
			                    status = false;
			            	}		
	            		}
	            	}	            	
	            }
	        }
			
			if(status) {
				FileEditorInput inpiut = new FileEditorInput( file );
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			    if (page != null)
			    {
			    	page.openEditor( inpiut,"com.gs.sdk.projecteditor.HPECProjectMultiPageEditor", true);
			    } 
			}

		}
		catch (Exception e) {
		}
	}
	
	
	public static ICProject getCProject(IProject projectHandle) {
		ICProject cProject = CoreModel.getDefault().create(projectHandle);
		return cProject;
	}
	
	/**
	 * Returns the managed project's name, or null when the project has no managed build info.
	 */
	public static String getBuildType(IProject project) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
        if(info == null) return null;
		IManagedProject managedProject = info.getManagedProject();
        return managedProject.getName();
	}
	
	/**
	 * 
	 * @param project
	 * @return the selected variable as a path, or null if nothing was selected
	 */
	public static IPath openPathVariableSelectionDialog(IProject project) {
		Display display = Display.getDefault();
		int flags = IResource.FILE | IResource.FOLDER;
		PathVariableSelectionDialog dialog = new PathVariableSelectionDialog
				(display.getActiveShell(), flags);
		
		dialog.setResource(project);  
        
		if(dialog.open() == Window.OK)
		{
			
			String[] newValues = (String[])dialog.getResult();
			if(newValues != null && newValues.length == 1) {
				String newValue = newValues[0];
				IPath path = IPath.fromOSString(newValue);
				
				if ((project != null) && 
						(!path.isAbsolute()) && 
						(path.segmentCount() > 0))
				{
					//maybe variable
					path = buildVariableMacro(path);
					newValue = path.toOSString();
				}
				
				return path;
			}
		}
		return null;
	}
	
	private static IPath buildVariableMacro(IPath relativeSrcValue)
	{
		String variable = relativeSrcValue.segment(0);
		variable = "${" + variable + "}";
		
		// The first segment becomes a macro and the rest is kept, e.g. "SDK_ROOT/lib/x" becomes
		// "${SDK_ROOT}/lib/x".
		return IPath.fromOSString(variable).append(relativeSrcValue.removeFirstSegments(1));
	}
	
	/**
	 * For each CDT configuration, resolves the builder working directory, maps it to a folder
	 * inside the project and deletes that folder if it exists. Errors are printed per
	 * configuration and the loop moves on.
	 */
	public static void removeBuildDirectories(IProject project) {
		ICProjectDescription prjDesc = CoreModel.getDefault().getProjectDescription(project, false);
		if (prjDesc == null) return;
		ICdtVariableManager varMgr = CCorePlugin.getDefault().getCdtVariableManager();
		IPath projectLoc = project.getLocation();
		if (projectLoc == null) return;
		for (ICConfigurationDescription cfg : prjDesc.getConfigurations()) {
			IPath builderCWD = cfg.getBuildSetting().getBuilderCWD();
			if (builderCWD == null) continue;
			try {
				String resolved = varMgr.resolveValue(builderCWD.toString(), "", null, cfg);
				// An unresolvable or empty working directory is skipped rather than treated as the
				// project root.
				if ((resolved == null) || resolved.isEmpty()) continue;
				IPath buildPath = new Path(resolved);
				IFolder buildDir = null;
				// An absolute path is used only when it lies under the project location. A
				// relative path is taken relative to the project.
				if (buildPath.isAbsolute() && projectLoc.isPrefixOf(buildPath)) {
					buildDir = project.getFolder(buildPath.makeRelativeTo(projectLoc));
				} else if (!buildPath.isAbsolute()) {
					IPath rel = buildPath.makeRelative();
					// A relative path that is empty or starts with "..", such as "../out", is
					// skipped, so no folder outside the project is deleted; "Debug" maps to the
					// project's Debug folder.
					if (rel.isEmpty() || "..".equals(rel.segment(0))) continue;
					buildDir = project.getFolder(rel);
				}
				// An absolute path outside the project leaves buildDir null and nothing is
				// deleted; force=true deletes even when the workspace is out of sync with the
				// disk.
				if ((buildDir != null) && buildDir.exists()) buildDir.delete(true, null);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}
	
	/**
	 * Changes the autobuild setting for the whole workspace, not one project, and setDescription
	 * applies it.
	 */
	public static void enableAutobuild(boolean enable) throws CoreException {
	    IWorkspace ws = ResourcesPlugin.getWorkspace();
	    IWorkspaceDescription desc = ws.getDescription();
	    desc.setAutoBuilding(enable);
	    ws.setDescription(desc);
	}
}
