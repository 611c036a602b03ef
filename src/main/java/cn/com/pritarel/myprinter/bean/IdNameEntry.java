/*
 * Pairs a nullable Long id with a name, through public fields and accessors.
 */
package cn.com.pritarel.myprinter.bean;

public class IdNameEntry {
    public Long id;

    public String name;

    public IdNameEntry() {
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The primitive overload always stores a boxed, non-null id, while the Long overload below
     * also accepts null.
     */
    public IdNameEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public IdNameEntry(Long id, String name) {
        this.id = id;
        this.name = name;
    }
}
