// Stand-in for the host runtime's service locator: one public static field per service.
package com.artech.base.services;

public final class Services {
	public static final LogService Log = new LogService();
	public static final IDeviceService Device = new DeviceService();
	public static final StringsService Strings = new StringsService();
	public static final ApplicationService Application = new ApplicationService();
	public static final ImagesService Images = new ImagesService();
	public static final SerializerService Serializer = new SerializerService();
	public static final ThemesService Themes = new ThemesService();
	public static final ResourcesService Resources = new ResourcesService();
}
