package unnamed;

public final class ConfigBuilder extends bg1<ConfigMessage, ConfigBuilder> implements ug0 {
  public ConfigBuilder(ConfigBuilderTag tag) {
    super(ConfigMessage.getDefaultInstance());
  }
}
