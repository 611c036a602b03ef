package cn.com.pritarel.myprinter.util;

/**
 * The languages the language screen offers, as language tags (values-zh-rCN, values-pt-rBR, ...).
 */
public enum LanguageType {
    CHINESE("zh-CN"),
    ENGLISH("en"),
    FRANCE("fr-FR"),
    GERMANY("de-DE"),
    ITALY("it-IT"),
    JAPAN("ja-JP"),
    KOREA("ko-KR"),
    SPAIN("es-ES"),
    RUSSIA("ru-RU"),
    PORTUGAL("pt-BR"),
    HONGKONG("zh-HK"),
    THAILAND("th-TH");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
