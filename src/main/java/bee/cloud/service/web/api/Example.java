package bee.cloud.service.web.api;

import bee.cloud.service.core.ApiUI;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// The start: runs WebApi in its host, a Spring context, and prints each page the arguments name.
public class Example {
	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("bee.cloud.service.web.api")) {
			ApiUI api = context.getBean(ApiUI.class);
			for (String uri : args) {
				System.out.println(api.getContent(uri));
				System.out.println(uri + ": " + api.getBytes(uri).length + " bytes");
			}
		}
	}
}
