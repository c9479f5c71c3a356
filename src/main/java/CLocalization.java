/*
 * Loads the UI strings from the /text resource into a table keyed by the TEXT_ codes, and returns
 * them by code.
 */
import java.io.DataInputStream;
import java.util.Hashtable;

public class CLocalization {
	public final static int
			TEXT_ИГРАТЬ = 10,
			TEXT_ПОМОЩЬ = 11,
			TEXT_РЕКОРДЫ = 12,
			TEXT_НАСТРОЙКИ = 13,
			TEXT_ОБ_АВТОРАХ = 14,
			TEXT_ВЫХОД = 15,
			TEXT_ПРОДОЛЖИТЬ = 16,
			TEXT_ЗВУК_ВКЛЮЧЕН = 17,
			TEXT_СБРОС_РЕКОРДОВ = 18,
			TEXT_МАКСИМАЛЬНАЯ = 19,
			TEXT_НАЗАД = 20,
			TEXT_УПРАВЛЕНИЕ = 21,
			TEXT_КУРСОР = 22,
			TEXT_СТРЕЛЬБА = 23,
			TEXT_ВЫХОД_В_МЕНЮ = 24,
			TEXT_ОБ_АВТОРАХ_1 = 25,
			TEXT_РАЗРАБОТКА = 26,
			TEXT_ЗВУК_ВЫКЛЮЧЕН = 27,
			TEXT_СРЕДНЯЯ = 28,
			TEXT_МИНИМАЛЬНАЯ = 29,
			TEXT_ГРАФИКА = 30,
			TEXT_РЕКОРДЫ_1 = 31,
			TEXT_ЗАГРУЗКА = 32,
			TEXT_СООБЩЕНИЕ = 33,
			TEXT_ЗАГРУЗКА_УРОВНЯ = 34,
			TEXT_СООБЩЕНИЕ_1 = 35,
			TEXT_СТАТИЧНОЕ_СООБЩЕНИЕ_1 = 36,
			TEXT_ДУБИНА = 37,
			TEXT_ЛУК = 38,
			TEXT_СООБЩЕНИЕ_ОБ_ОРУЖИИ = 39,
			TEXT_МЕНЮ = 40,
			TEXT_КОНЕЦ_ИГРЫ = 41,
			TEXT_МЕНЮ_ПРЫЖОК = 42,
			TEXT_МЕНЮ_МЕНЮ = 43,
			TEXT_ПОСЛЕДНИЙ = 43;
	private Hashtable m_Hash = new Hashtable();

	public void Load() {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(getClass().getResourceAsStream("/text"));
			// Strings are read in order as modified UTF-8, one for each code from 10 to 43 (34
			// entries). If a read fails, the strings already stored are kept.
			for (int i = 10; i <= 43; i++) {
				m_Hash.put(new Integer(i), dis.readUTF());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Codes that were not loaded return null.
	 */
	public String getText(int code) {
		return (String) m_Hash.get(new Integer(code));
	}
}
